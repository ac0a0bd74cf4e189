/*
 * Build switches and identifiers shared across the app; as static final constants they are
 * inlined, so changes need a rebuild.
 */
package com.daltelin.texasholdem;

public class Config {

	public static final String	packageNameForUninstall = "";
	
	public static final boolean isDemo = false;
	public static final boolean isGetJarBuild = false;
	
	public static final String	sUrlFullVersion = "";	
	public static final int		indexBrandUsed = 3;
	
	public static final String	affiliateValue = "2688";
	public static final String	gameID = "22";
	public static final String	gameName = "DaltelinHoldemPoker";
}
