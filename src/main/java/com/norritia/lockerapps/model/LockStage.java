/*
 * Stages of pattern setup, from the first prompt through a too-short or mismatched entry to a
 * confirmed choice.
 */
package com.norritia.lockerapps.model;

public enum LockStage {
    Introduction, ChoiceTooShort, NeedToConfirm, ConfirmWrong, ChoiceConfirmed
}
