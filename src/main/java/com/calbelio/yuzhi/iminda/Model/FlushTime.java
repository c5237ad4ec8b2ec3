/*
 * Keeps one last-refresh time per content section as twelve long fields, each with a plain getter
 * and setter. Global.flushTime holds one shared instance that any code can read and update, and
 * because the class is Serializable it can be written out and restored as a whole. Every field
 * starts at 0 until its setter is called, so a 0 reading means that section has not been recorded
 * in this instance.
 */
package com.calbelio.yuzhi.iminda.Model;

import java.io.Serializable;

/**
 * 刷新时间的数据模型
 */
public class FlushTime implements Serializable {
	/**
	 * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
	 * adding a field does not by itself reject earlier saved instances.
	 */
	private static final long serialVersionUID = 1L;
	private long picTime;				//图片新闻的时间
	private long newsTime;				//要闻的时间
	private long comTime;				//综合新闻的时间
	private long conTime;				//通知公告的时间
	private long eduTime;				//教务新闻的时间
	private long examTime;				//考试通知的时间
	private long notifyTime;			//校园通知的时间
	private long busTime;				//校园巴士的时间
	private long sciTime;				//科教研究的时间
	private long videoTime;				//视频集锦的时间
	private long mapTime;				//校园地图的时间
	private long newFactoryTime;		//新生必读的时间
	
	public long getPicTime() {
		return picTime;
	}
	public void setPicTime(long picTime) {
		this.picTime = picTime;
	}
	public long getNewsTime() {
		return newsTime;
	}
	public void setNewsTime(long newsTime) {
		this.newsTime = newsTime;
	}
	public long getComTime() {
		return comTime;
	}
	public void setComTime(long comTime) {
		this.comTime = comTime;
	}
	public long getConTime() {
		return conTime;
	}
	public void setConTime(long conTime) {
		this.conTime = conTime;
	}
	public long getEduTime() {
		return eduTime;
	}
	public void setEduTime(long eduTime) {
		this.eduTime = eduTime;
	}
	public long getExamTime() {
		return examTime;
	}
	public void setExamTime(long examTime) {
		this.examTime = examTime;
	}
	public long getNotifyTime() {
		return notifyTime;
	}
	public void setNotifyTime(long notifyTime) {
		this.notifyTime = notifyTime;
	}
	public long getBusTime() {
		return busTime;
	}
	public void setBusTime(long busTime) {
		this.busTime = busTime;
	}
	public long getSciTime() {
		return sciTime;
	}
	public void setSciTime(long sciTime) {
		this.sciTime = sciTime;
	}
	public long getVideoTime() {
		return videoTime;
	}
	public void setVideoTime(long videoTime) {
		this.videoTime = videoTime;
	}
	public long getMapTime() {
		return mapTime;
	}
	public void setMapTime(long mapTime) {
		this.mapTime = mapTime;
	}
	public long getNewFactoryTime() {
		return newFactoryTime;
	}
	public void setNewFactoryTime(long newFactoryTime) {
		this.newFactoryTime = newFactoryTime;
	}
}
