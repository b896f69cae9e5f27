package com.ralteto.mobile.hhjz.ui.train.model;

/**
 * The target a reply is trained for (TrainDaoDaoNewActivity's target codes). RoleHelper words the
 * reply label and the input hint by its mode: a proactive chat is the star-role target, a
 * description the word target.
 */
public interface TrainChatItem {

    boolean isChatTarget();

    boolean isReminderTarget();

    boolean isFriendTarget();

    boolean isWordTarget();

    boolean isCateTarget();

    boolean isBirthdayTarget();

    boolean isFirstMeetTarget();

    boolean isRecallWordTarget();

    boolean isMemorizeCorrectTarget();

    boolean isWrongWordTarget();

    boolean isGoodnightTarget();

    boolean isStarRoleTarget();

    default boolean isProactiveMode() {
        return isStarRoleTarget();
    }

    default boolean isDescriptionMode() {
        return isWordTarget();
    }
}
