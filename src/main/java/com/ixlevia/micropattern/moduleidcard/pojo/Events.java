/*
 * Event holder classes; EventIdcardOcrInfo carries one IdcardInfo, held by reference and
 * replaceable through its setter.
 */
package com.ixlevia.micropattern.moduleidcard.pojo;

public class Events {
	
	
	public static class EventIdcardOcrInfo {
		private IdcardInfo info;
		
		public EventIdcardOcrInfo(IdcardInfo info) {
			super();
			this.info = info;
		}

		public IdcardInfo getInfo() {
			return info;
		}

		public void setInfo(IdcardInfo info) {
			this.info = info;
		}
	}

}
