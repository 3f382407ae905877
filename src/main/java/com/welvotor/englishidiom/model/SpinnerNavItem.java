package com.welvotor.englishidiom.model;

/**
 * An item of the home screen's navigation spinner. The home screen only declares a list of them
 * and never fills it, so the class has no members.
 */
public class SpinnerNavItem {
}
