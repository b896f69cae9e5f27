package com.ralteto.mobile.hhjz.ui.role.bean;

/**
 * An empty class with no fields or methods.
 */
public class RecommendStar {
}
