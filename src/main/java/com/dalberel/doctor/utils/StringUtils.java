/*
 * Checks for eleven digits that start with 1 followed by 3, 4, 5, 7 or 8.
 */
package com.dalberel.doctor.utils;

public class StringUtils {
	
	
	/**验证电话号码*/
	public static boolean isPhone(String phone) {
		String regex = "^(1[34578][0-9]{9})$";
		if (phone.matches(regex)) {
			return true;
		} else {
			return false;
		}
	}
}
