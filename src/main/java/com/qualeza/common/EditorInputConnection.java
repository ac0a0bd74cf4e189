/*
 * Connects an input method to a FormEditBox, with text commits and composing updates going through
 * the base connection. When either of them changes the text length, the editor's shown-character
 * position is set to the character before the cursor. The editor, used as a Runnable, is then
 * rescheduled to run one second later. Editor actions either hide the keyboard or move focus
 * downward.
 */
package com.qualeza.common;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputMethodManager;

class EditorInputConnection extends BaseInputConnection {
    private FormEditBox mEditor;

    public EditorInputConnection(FormEditBox editorView, boolean fullEditor) {
        super(editorView, fullEditor);
        mEditor = editorView;
    }

    /**
     * Batch begin and end are accepted but not tracked, so nested batches need no balancing here.
     */
    @Override
    public boolean beginBatchEdit() {
        return true;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        int oldLength = mEditor.getText().length();
        boolean res = super.commitText(text, newCursorPosition);
        int newLength = mEditor.getText().length();
        if (res && (oldLength != newLength)) {
            mEditor.mShownCharsPos =
                    Selection.getSelectionStart(mEditor.getEditable()) - 1;
            // Cancelling the pending run first means only the latest change's one-second timer
            // stays active.
            mEditor.removeCallbacks(mEditor);
            mEditor.postDelayed(mEditor, 1000L);
            mEditor.invalidate();
            mEditor.setText(null);
        }

        return res;
    }

    @Override
    public boolean endBatchEdit() {
        return true;
    }

    @Override
    public Editable getEditable() {
        mEditor.invalidate();
        return mEditor.getEditable();
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        // Returns null when extraction fails. With the monitor flag set, the request is handed to
        // the editor so it can report later changes.
        if (mEditor != null) {
            ExtractedText et = new ExtractedText();
            if (mEditor.extractText(request, et)) {
                if ((flags & GET_EXTRACTED_TEXT_MONITOR) != 0) {
                    mEditor.setExtracting(request);
                }
                return et;
            }
        }
        return null;
    }

    @Override
    public boolean performEditorAction(int actionCode) {
        if (actionCode == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) mEditor.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditor.getWindowToken(), 0);
        } else if (actionCode == EditorInfo.IME_ACTION_NEXT) {
            View next = mEditor.focusSearch(View.FOCUS_DOWN);
            if (next != null) {
                next.requestFocus(View.FOCUS_DOWN);
            }
        }
        // Reports every action code as handled, including codes that neither branch reacts to.
        return true;
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        int oldLength = mEditor.getText().length();
        boolean res = super.setComposingText(text, newCursorPosition);
        int newLength = mEditor.getText().length();
        if (res && (oldLength != newLength)) {
            mEditor.mShownCharsPos =
                    Selection.getSelectionStart(mEditor.getEditable()) - 1;
            mEditor.removeCallbacks(mEditor);
            mEditor.postDelayed(mEditor, 1000L);
            mEditor.invalidate();
        }

        return res;
    }
}
