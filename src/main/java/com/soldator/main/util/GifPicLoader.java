/*
 * Maps picture names to drawable resource ids: getRandomPic builds a random name from pic_001 to
 * pic_063, and getPicResId turns such a name back into its R.drawable id. The two methods share
 * this naming scheme. The three-digit format and MAX_PIC_INDEX must therefore stay in step with
 * the last branch of the lookup chain and with the drawables that exist.
 */
package com.soldator.main.util;

import com.milavo.vrtime.R;

import java.util.Random;

public class GifPicLoader {	
	/**
	 * gif资源
	 */
	private static int MAX_GIF_INDEX = 10;
	private static int MIN_GIF_INDEX = 0;
	/**
	 * pic资源
	 */
	private static int MAX_PIC_INDEX = 63;
	/**
	 * Lowest picture number, added as the offset in getRandomPic so that pic_000 is never
	 * produced.
	 */
	private static int MIN_PIC_INDEX = 1;
	
	/**
	 * Returns "pic_" plus a three-digit number for getPicResId. nextInt(63) gives 0 to 62, and the
	 * modulo 63 leaves that unchanged. Adding min shifts it to 1..63, so 0 gives "pic_001" and
	 * 62 gives "pic_063".
	 */
	public static String getRandomPic() {
		String picRes = "pic_";
		
		int max = MAX_PIC_INDEX;
		int min = MIN_PIC_INDEX;
		
		Random random = new Random();
		int iRan1 = (random.nextInt(max)) % (max - min + 1) + min;
		
		// Zero-pads to three digits, so 7 becomes 007 and the name matches the keys checked in
		// getPicResId; numbers above 999 would print four digits.
		String str = String.format("%03d", iRan1);
		picRes = picRes + str;
		
		return picRes;
	}
	
	/**
	 * Finds the drawable id by substring match, so a longer string with text around pic_012 still
	 * resolves. Branches are tried from 001 upward and the first key found wins. A null argument
	 * throws NullPointerException at the first contains call.
	 */
	public static int getPicResId(String picRes) {
		// Default for any string that matches no branch, so an unknown name such as pic_064 yields
		// the pic_001 drawable instead of failing.
		int iResId = R.drawable.pic_001;
		
		if (picRes.contains("pic_001")) {
			iResId = R.drawable.pic_001;
		} else if (picRes.contains("pic_002")) {
			iResId = R.drawable.pic_002;
		} else if (picRes.contains("pic_003")) {
			iResId = R.drawable.pic_003;
		} else if (picRes.contains("pic_004")) {
			iResId = R.drawable.pic_004;
		} else if (picRes.contains("pic_005")) {
			iResId = R.drawable.pic_005;
		} else if (picRes.contains("pic_006")) {
			iResId = R.drawable.pic_006;
		} else if (picRes.contains("pic_007")) {
			iResId = R.drawable.pic_007;
		} else if (picRes.contains("pic_008")) {
			iResId = R.drawable.pic_008;
		} else if (picRes.contains("pic_009")) {
			iResId = R.drawable.pic_009;
		} else if (picRes.contains("pic_010")) {
			iResId = R.drawable.pic_010;
		} else if (picRes.contains("pic_011")) {
			iResId = R.drawable.pic_011;
		} else if (picRes.contains("pic_012")) {
			iResId = R.drawable.pic_012;
		} else if (picRes.contains("pic_013")) {
			iResId = R.drawable.pic_013;
		} else if (picRes.contains("pic_014")) {
			iResId = R.drawable.pic_014;
		} else if (picRes.contains("pic_015")) {
			iResId = R.drawable.pic_015;
		} else if (picRes.contains("pic_016")) {
			iResId = R.drawable.pic_016;
		} else if (picRes.contains("pic_017")) {
			iResId = R.drawable.pic_017;
		} else if (picRes.contains("pic_018")) {
			iResId = R.drawable.pic_018;
		} else if (picRes.contains("pic_019")) {
			iResId = R.drawable.pic_019;
		} else if (picRes.contains("pic_020")) {
			iResId = R.drawable.pic_020;
		} else if (picRes.contains("pic_021")) {
			iResId = R.drawable.pic_021;
		} else if (picRes.contains("pic_022")) {
			iResId = R.drawable.pic_022;
		} else if (picRes.contains("pic_023")) {
			iResId = R.drawable.pic_023;
		} else if (picRes.contains("pic_024")) {
			iResId = R.drawable.pic_024;
		} else if (picRes.contains("pic_025")) {
			iResId = R.drawable.pic_025;
		} else if (picRes.contains("pic_026")) {
			iResId = R.drawable.pic_026;
		} else if (picRes.contains("pic_027")) {
			iResId = R.drawable.pic_027;
		} else if (picRes.contains("pic_028")) {
			iResId = R.drawable.pic_028;
		} else if (picRes.contains("pic_029")) {
			iResId = R.drawable.pic_029;
		} else if (picRes.contains("pic_030")) {
			iResId = R.drawable.pic_030;
		} else if (picRes.contains("pic_031")) {
			iResId = R.drawable.pic_031;
		} else if (picRes.contains("pic_032")) {
			iResId = R.drawable.pic_032;
		} else if (picRes.contains("pic_033")) {
			iResId = R.drawable.pic_033;
		} else if (picRes.contains("pic_034")) {
			iResId = R.drawable.pic_034;
		} else if (picRes.contains("pic_035")) {
			iResId = R.drawable.pic_035;
		} else if (picRes.contains("pic_036")) {
			iResId = R.drawable.pic_036;
		} else if (picRes.contains("pic_037")) {
			iResId = R.drawable.pic_037;
		} else if (picRes.contains("pic_038")) {
			iResId = R.drawable.pic_038;
		} else if (picRes.contains("pic_039")) {
			iResId = R.drawable.pic_039;
		} else if (picRes.contains("pic_040")) {
			iResId = R.drawable.pic_040;
		} else if (picRes.contains("pic_041")) {
			iResId = R.drawable.pic_041;
		} else if (picRes.contains("pic_042")) {
			iResId = R.drawable.pic_042;
		} else if (picRes.contains("pic_043")) {
			iResId = R.drawable.pic_043;
		} else if (picRes.contains("pic_044")) {
			iResId = R.drawable.pic_044;
		} else if (picRes.contains("pic_045")) {
			iResId = R.drawable.pic_045;
		} else if (picRes.contains("pic_046")) {
			iResId = R.drawable.pic_046;
		} else if (picRes.contains("pic_047")) {
			iResId = R.drawable.pic_047;
		} else if (picRes.contains("pic_048")) {
			iResId = R.drawable.pic_048;
		} else if (picRes.contains("pic_049")) {
			iResId = R.drawable.pic_049;
		} else if (picRes.contains("pic_050")) {
			iResId = R.drawable.pic_050;
		} else if (picRes.contains("pic_051")) {
			iResId = R.drawable.pic_051;
		} else if (picRes.contains("pic_052")) {
			iResId = R.drawable.pic_052;
		} else if (picRes.contains("pic_053")) {
			iResId = R.drawable.pic_053;
		} else if (picRes.contains("pic_054")) {
			iResId = R.drawable.pic_054;
		} else if (picRes.contains("pic_055")) {
			iResId = R.drawable.pic_055;
		} else if (picRes.contains("pic_056")) {
			iResId = R.drawable.pic_056;
		} else if (picRes.contains("pic_057")) {
			iResId = R.drawable.pic_057;
		} else if (picRes.contains("pic_058")) {
			iResId = R.drawable.pic_058;
		} else if (picRes.contains("pic_059")) {
			iResId = R.drawable.pic_059;
		} else if (picRes.contains("pic_060")) {
			iResId = R.drawable.pic_060;
		} else if (picRes.contains("pic_061")) {
			iResId = R.drawable.pic_061;
		} else if (picRes.contains("pic_062")) {
			iResId = R.drawable.pic_062;
		} else if (picRes.contains("pic_063")) {
			iResId = R.drawable.pic_063;
		}
		
		return iResId;
	}
}
