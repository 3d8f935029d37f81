/*
 * Converts between emoji characters, emoji_hex names and HTML img tags, and renders that HTML as
 * styled text with drawable images. Each converter walks the same lazily built name list. For each
 * entry it gets the hex code point through getHexStr and runs one regex replacement. The
 * replaceEmoji helpers apply convertToTag in place to one JSON field, on a single object or on
 * each object of an array. setContext must be called before getEmojiCharSequence meets an img tag,
 * because the shared image getter resolves drawables through that context.
 */
package com.priledor.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmojiUtils {
	/**
	 * Used by emojiGetter to look up drawables. It stays null until setContext is called.
	 */
	private static Context context;
	private static String[] emojiArr;
	public static void setContext(Context cxt){
		context = cxt;
	}
	public static String convertToTag(String str){//char -> img src
		// Html.fromHtml collapses whitespace, so breaks become <br/> and each space becomes
		// &#160;.
		str = str.replaceAll("\n", "<br/>").replaceAll("\r", "<br/>").replaceAll(" ", "&#160;");
		String[] emojiArrTmp = getEmojiArr();
		for(int i=0; i<emojiArrTmp.length; i++){
			String tmp = getHexStr(emojiArrTmp[i]);
			tmp = "\\x{" + tmp + "}"; // \x{...} is read by both ICU and java.util.regex
			// For example, U+1F600 in the text becomes <img src="emoji_1f600"/>, and emojiGetter
			// later uses that src as a drawable name.
			str = str.replaceAll(tmp, "<img src=\"emoji_" + getHexStr(emojiArrTmp[i]) + "\"/>");
		}
		return str;
	}
	public static String convertToUnicode(String str){// emoji_xxxx -> char
		str = str.replaceAll("&lt;", "<");		
		String[] emojiArrTmp = getEmojiArr();
		for(int i=0; i<emojiArrTmp.length; i++){
			String tmp = getHexStr(emojiArrTmp[i]);
			// Each name, such as emoji_263a, is used as a regex and replaced everywhere by its
			// character.
			if(str.contains(emojiArrTmp[i]))
				str = str.replaceAll(emojiArrTmp[i], getUnicodeChar(tmp));			
		}
		return str;
	}	
	
	public static String convertToEmojiTag(String str){//char -> emoji_xxxx
		// Each '<' is escaped first so user text is not read as markup. The emoji step then leaves
		// bare names such as emoji_2764, with no img wrapper.
		str = str.replaceAll("<", "&lt;").replaceAll("\n", "<br/>");
		String[] emojiArrTmp = getEmojiArr();
		for(int i=0; i<emojiArrTmp.length; i++){
			String tmp = getHexStr(emojiArrTmp[i]);
			tmp = "\\x{" + tmp + "}";
			str = str.replaceAll(tmp, "emoji_" + getHexStr(emojiArrTmp[i]));
		}
		return str;
	}	
	
	public static String convertToEmojiCode(String str){//img src -> emoji_xxxx
		str = str.replaceAll("&lt;", "<");
		String[] emojiArrTmp = getEmojiArr();
		for(int i=0; i<emojiArrTmp.length; i++){
			String tmp = getHexStr(emojiArrTmp[i]);
			// The escaped quotes match exactly the tag form that convertToTag writes. Tags with
			// other spacing or attributes stay unchanged.
			str = str.replaceAll("<img src=\\\"emoji_" + tmp + "\\\"/>", "emoji_" + tmp);
		}
		return str;
	}		
	
	
	private static String getUnicodeChar(String str){
		// The hex is parsed as a code point: 263a gives one char, and 1f600 gives a surrogate
		// pair.
		char[] c = Character.toChars(Integer.parseInt(str, 16));
		return new String(c);
	}
	
	private static String getHexStr(String str){
		// Returns the segment after the first underscore, so emoji_1f600 gives 1f600. Null, empty
		// or underscore-free input comes back unchanged.
		if(str != null && str.length() > 0 && str.contains("_")){
			return str.split("_")[1];
		}
		return str;
	}
	
	/**
	 * Rewrites itemDesc in place, and a missing field is written back as an empty string. Any
	 * exception ends the pass silently, leaving earlier array elements already converted.
	 */
	public static void replaceEmojiMarket(Object obj){
		if(obj != null){
			try{
				if(obj instanceof JSONArray){
					for(int i=0; i<((JSONArray)obj).length(); i++){
						JSONObject objs = ((JSONArray)obj).optJSONObject(i);
						objs.put("itemDesc", EmojiUtils.convertToTag(objs.optString("itemDesc")));
					}
				}else if(obj instanceof JSONObject){
					((JSONObject)obj).put("itemDesc", EmojiUtils.convertToTag(((JSONObject)obj).optString("itemDesc")));
				}
			}catch(Exception e){
				
			}
		}
	}	
	
	/**
	 * Same in-place rewrite, on the content field.
	 */
	public static void replaceEmoji(Object obj){
		if(obj != null){
			try{
				if(obj instanceof JSONArray){
					for(int i=0; i<((JSONArray)obj).length(); i++){
						JSONObject objs = ((JSONArray)obj).optJSONObject(i);
						objs.put("content", EmojiUtils.convertToTag(objs.optString("content")));
					}
				}else if(obj instanceof JSONObject){
					((JSONObject)obj).put("content", EmojiUtils.convertToTag(((JSONObject)obj).optString("content")));
				}
			}catch(Exception e){
				
			}
		}
	}
	/**
	 * Same in-place rewrite, on the intro field.
	 */
	public static void replaceEmojiIntro(Object obj){
		if(obj != null){
			try{
				if(obj instanceof JSONArray){
					for(int i=0; i<((JSONArray)obj).length(); i++){
						JSONObject objs = ((JSONArray)obj).optJSONObject(i);
						objs.put("intro", EmojiUtils.convertToTag(objs.optString("intro")));
					}
				}else if(obj instanceof JSONObject){
					((JSONObject)obj).put("intro", EmojiUtils.convertToTag(((JSONObject)obj).optString("intro")));
				}
			}catch(Exception e){
				
			}
		}
	}
	
	/**
	 * Same in-place rewrite, on the comment field.
	 */
	public static void replaceEmojiComment(Object obj){
		if(obj != null){
			try{
				if(obj instanceof JSONArray){
					for(int i=0; i<((JSONArray)obj).length(); i++){
						JSONObject objs = ((JSONArray)obj).optJSONObject(i);
						objs.put("comment", EmojiUtils.convertToTag(objs.optString("comment")));
					}
				}else if(obj instanceof JSONObject){
					((JSONObject)obj).put("comment", EmojiUtils.convertToTag(((JSONObject)obj).optString("comment")));
				}
			}catch(Exception e){
				
			}
		}
	}
	
	
	
	/**
	 * Null or empty input is returned unchanged. Otherwise the HTML is parsed with emojiGetter
	 * supplying images and no tag handler.
	 */
	public static CharSequence getEmojiCharSequence(String res){
		if(res == null || res.length() == 0)
			return res;
		return Html.fromHtml(res, emojiGetter, null);
	}
	
	private static Html.ImageGetter emojiGetter = new Html.ImageGetter(){ 
		@Override 
		public Drawable getDrawable(String source){ 
			// The img src, such as emoji_1f600, is looked up as a drawable name in the app
			// package. An id of 0 means there is no such resource.
			int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName()); 			
			if (id == 0)
				return null;
			Drawable emoji = context.getResources().getDrawable(id);
			// Bounds are 80% of the intrinsic size, truncated: a 64 px drawable gets 51 px.
			int width = (int) (emoji.getIntrinsicWidth() *.8);
			int height = (int) (emoji.getIntrinsicHeight() *.8);
			emoji.setBounds(0, 0, width,height); 
			return emoji; 
			} 
		}; 
 		
	private static String[] getEmojiArr(){
		// Built on the first call and reused afterwards. Its order sets the order in which
		// replacements run.
		if(emojiArr == null){
			String[] tmp = {"emoji_1f600",  "emoji_1f601",  "emoji_1f602",  "emoji_1f603",  "emoji_1f604", 
					 "emoji_1f605",  "emoji_1f606",  "emoji_1f607",  "emoji_1f608",  "emoji_1f609", 
					 "emoji_1f610",  "emoji_1f611",  "emoji_1f612",  "emoji_1f613",  "emoji_1f614", 
					 "emoji_1f615",  "emoji_1f616",  "emoji_1f617",  "emoji_1f618",  "emoji_1f619", 
					 "emoji_1f620",  "emoji_1f621",  "emoji_1f622",  "emoji_1f623",  "emoji_1f624", 
					 "emoji_1f625",  "emoji_1f626",  "emoji_1f627",  "emoji_1f628",  "emoji_1f629", 
					 "emoji_1f630",  "emoji_1f631",  "emoji_1f632",  "emoji_1f633",  "emoji_1f634", 
					 "emoji_1f635",  "emoji_1f636",  "emoji_1f637",  "emoji_263a",   "emoji_1f60a", 
					 "emoji_1f60b",  "emoji_1f60c",  "emoji_1f60d",  "emoji_1f60e",  "emoji_1f60f", 
					 "emoji_1f61a",  "emoji_1f61b",  "emoji_1f61c",  "emoji_1f61d",  "emoji_1f61e", 
					 "emoji_1f61f",  "emoji_1f62a",  "emoji_1f62b",  "emoji_1f62c",  "emoji_1f62d", 
					 "emoji_1f62e",  "emoji_1f62f",  "emoji_1f47d",  "emoji_1f47f",  "emoji_1f4aa",  
					 "emoji_1f44a",  "emoji_1f44b",  "emoji_1f44c",  "emoji_1f44d",  "emoji_1f44e", 
					 "emoji_1f44f",  "emoji_1f440",  "emoji_1f442",  "emoji_1f443",  "emoji_1f444",
					 "emoji_1f445", "emoji_1f446", "emoji_26c4", "emoji_26c5", 
					 "emoji_2600",  "emoji_2601",  "emoji_2614",  "emoji_2744",  "emoji_2668",
					 "emoji_2764"}; 	
			emojiArr = tmp;
		}
		return emojiArr;
	}
 
}
