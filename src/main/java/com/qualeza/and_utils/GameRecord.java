/*
 * Stores numbered binary records as files in a private app directory, one file per record id,
 * named by the id's decimal value. openGameRecord resolves the directory once, and getRecord,
 * setRecord and getRecordCount then all work on that shared directory. They must therefore only be
 * called on an instance that openGameRecord returned. A record that is read before it was ever
 * written is created as an empty file and comes back as null.
 */
package com.qualeza.and_utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class GameRecord {
    private static final String TAG = "GameRecord";
    private static final int BUFFER_SIZE = 1024;
    private File recordDir = null;
    
    private GameRecord() { }
    
    /**
     * Returns null instead of throwing when the platform refuses the directory, so callers must
     * check the result before use.
     */
    public static GameRecord openGameRecord(Context context, String name)
            throws IOException {
        GameRecord ret = new GameRecord();
        
        try {
            ret.recordDir = context.getDir(name, Context.MODE_PRIVATE);
        }
        catch (Exception e) {
            ret = null;
        }
        
        return ret;
    }
    
    /**
     * Reads the whole file in 1024-byte chunks and grows the result by copying on each chunk.
     * Example: a 2500-byte record reads 1024, 1024, then 452 bytes, and the loop stops because 452
     * is short of a full buffer. An empty file yields null rather than an empty array.
     */
    public byte[] getRecord(int recordId) throws IOException {
        byte[] ret = new byte[0];
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        
        // Create the file if not exist
        File recordFile = new File(recordDir, Integer.toString(recordId));
        if (!recordFile.exists()) {
            recordFile.createNewFile();
        }
        
        FileInputStream fis = new FileInputStream(recordFile);
        try {
        len = fis.read(buffer, 0, BUFFER_SIZE);
        if (len < 0) {
            ret = null;
        }
        else {
            byte[] data = new byte[ret.length + len];
            System.arraycopy(ret, 0, data, 0, ret.length);
            System.arraycopy(buffer, 0, data, ret.length, len);
            ret = data;
            
            while (len == BUFFER_SIZE) {
                len = fis.read(buffer, 0, BUFFER_SIZE);
                // End of file reached exactly at a buffer boundary
                if (len < 0) {
                    break;
                }
                
                byte[] tmp = new byte[ret.length + len];
                System.arraycopy(ret, 0, tmp, 0, ret.length);
                System.arraycopy(buffer, 0, tmp, ret.length, len);
                ret = tmp;
            }
        }
        
        }
        finally {
            fis.close();
        }
        
        return ret;
    }
    
    /**
     * Counts every entry in the directory, including empty files that getRecord created; it
     * returns zero when the listing fails.
     */
    public int getRecordCount() {
        String[] files = recordDir.list();
        if (files == null) {
            return 0;
        }
        else {
            return files.length;
        }
    }
    
    /**
     * Replaces any earlier content for this id; close runs in finally so the stream is released
     * even when write throws.
     */
    public void setRecord(int recordId, final byte[] data) throws IOException {
        File recordFile = new File(recordDir, Integer.toString(recordId));
        FileOutputStream fos = new FileOutputStream(recordFile);
        try {
            fos.write(data);
            fos.flush();
        }
        finally {
            fos.close();
        }
    }
}
