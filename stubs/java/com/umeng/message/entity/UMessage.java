// Stands in for Umeng's push SDK here: a push message and the key-value extras it carries.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {

	public Map<String, String> extra = new HashMap<String, String>();
}
