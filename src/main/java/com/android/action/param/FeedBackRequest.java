/*
 * Holds the two feedback fields. fastjson reads them through the getters when NetBase serialises
 * this object, so renaming a getter renames its JSON key.
 */
package com.android.action.param;

/**
 * 意见反馈请求: sent as the JSON body {"feedbackTitle":..,"feedbackContent":..}.
 */
public class FeedBackRequest {
	private String feedbackTitle;
	private String feedbackContent;

	public String getFeedbackTitle() {
		return feedbackTitle;
	}

	public void setFeedbackTitle(String feedbackTitle) {
		this.feedbackTitle = feedbackTitle;
	}

	public String getFeedbackContent() {
		return feedbackContent;
	}

	public void setFeedbackContent(String feedbackContent) {
		this.feedbackContent = feedbackContent;
	}
}
