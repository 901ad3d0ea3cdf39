package com.quaranor.spyrecordersecretvideo.classes;

public class AppHelper {
	// Font files under the assets folder
	public static final String geosans_light_font_path = "fonts/geosans_light.ttf";
	public static final String geosans_light_font_path_bold = "fonts/geosans_light_bold.ttf";
}
