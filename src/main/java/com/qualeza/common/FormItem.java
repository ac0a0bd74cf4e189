package com.qualeza.common;

import java.util.HashMap;

/**
 * A form widget that FormLayout, FormPanel and FormLinearLayout can enable and read.
 * Each item puts its value into the result map under its own result key.
 */
interface FormItem
{
	public void setEnabled(boolean enabled);
	public void setResult(HashMap<String, String> result);
	public void setResultKey(String key);
}
