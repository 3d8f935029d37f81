package com.ixlevia.micropattern.moduleidcard.pojo;

/** Payload of Events.EventIdcardOcrInfo. */
public class IdcardInfo {
}
