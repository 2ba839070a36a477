/*
 * Per-language game settings: language, game ID and secret key, each empty until set.
 */
package com.garlenex.catsoup.utils;

public class GameDefine{
	public String language = "";
	public String	  GAME_ID			    = "";
	public String	  SECRETKEY			  = "";
}
