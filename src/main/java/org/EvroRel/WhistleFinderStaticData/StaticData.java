/*
 * Process-wide mutable flags held in static fields. WhistleService starts detection only while
 * str_StartStop is "1", and UpdateService clears forFlashLightDesign when the screen goes off.
 */
package org.EvroRel.WhistleFinderStaticData;

public class StaticData {
	public static String str_StartStop="1";
	public static String str_enableSound="0";
	public static String str_highAudio="0";

	public static boolean boo_sound_enable=true;
	public static boolean forFlashLightDesign=false;
}
