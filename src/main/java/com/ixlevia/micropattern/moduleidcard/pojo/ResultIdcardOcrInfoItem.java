package com.ixlevia.micropattern.moduleidcard.pojo;

/** One entry of ResultIdcardOcrBody.ocrInfoList. */
public class ResultIdcardOcrInfoItem {
}
