package com.util;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Provinces and cities with their region codes, read from assets/address.txt ("code name" lines;
 * a province code ends in 0000, its cities share its first two digits).
 */
public class GetAddressUtil {
	/**
	 * The map is keyed by name. The first code read for a name wins, so a later region with the
	 * same name is dropped.
	 */
	private Map<String, String> mCodes = new LinkedHashMap<String, String>();	// name -> code

	public GetAddressUtil(Activity activity) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("address.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// The split is on single spaces. A line with two spaces or a name containing a
				// space gives more than two parts and is skipped.
				String[] parts = line.trim().split(" ");
				if (parts.length == 2 && !mCodes.containsKey(parts[1])) {
					mCodes.put(parts[1], parts[0]);
				}
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<String> getProvinceList() {
		List<String> list = new ArrayList<String>();
		for (Map.Entry<String, String> entry : mCodes.entrySet()) {
			if (entry.getValue().endsWith("0000")) {
				list.add(entry.getKey());
			}
		}
		return list;
	}

	/** The cities of the province; a province without cities (a municipality) lists itself. */
	public List<String> getCityList(String province) {
		List<String> list = new ArrayList<String>();
		String code = mCodes.get(province);
		for (Map.Entry<String, String> entry : mCodes.entrySet()) {
			// This takes every other code sharing the first two digits, whatever its level. For
			// example, 440000 takes 440100 and 440103.
			if (code != null && !entry.getValue().equals(code) && entry.getValue().startsWith(code.substring(0, 2))) {
				list.add(entry.getKey());
			}
		}
		// This also applies when the province is unknown (code null): the list is then just the
		// given name.
		if (list.isEmpty()) {
			list.add(province);
		}
		return list;
	}

	public String getCode(String name) {
		return mCodes.get(name);
	}
}
