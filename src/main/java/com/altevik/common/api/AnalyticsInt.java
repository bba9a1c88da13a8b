/*
 * Defines one event-logging call, logEvent, which takes an event name and a map of string
 * parameters, together with constants for the event names and for the parameter keys used in that
 * map.
 */
package com.altevik.common.api;

import java.util.Map;

/**
 * Interface for logging analytics events
 *
 */
public interface AnalyticsInt {
    String APP_OPEN = "app_open";
    String LOGIN = "login";
    String POST_SCORE = "post_score";
    String SIGN_UP = "sign_up";
    String UNLOCK_ACHIEVEMENT = "unlock_achievement";

    String SCORE = "score";
    String LEVEL = "level";
    String CHARACTER = "character";
    String SIGN_UP_METHOD = "sign_up_method";
	String DECK = "selected_deck";
	String BACKGROUND = "selected_background";
	String ACHIEVEMENT_ID = "achievement_id";
	String SELECT_CONTENT = "select_content";
	String GAME_EVENT = "game_event";
	String ITEM_ID = "item_id";
	String CONTENT_TYPE = "content_type";
	String GAME_PREFERENCES = "game_preferences";
	String GAME_TYPE = "game_type";

	void logEvent(String event, Map<String, String> params);

}
