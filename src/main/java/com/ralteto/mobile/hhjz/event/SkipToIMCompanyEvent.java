package com.ralteto.mobile.hhjz.event;

/** opens the cafe tab on its guest page, or on the staff page when the link's tab index is "1" */
public class SkipToIMCompanyEvent {

    private final String clerkTab;

    public SkipToIMCompanyEvent(String clerkTab) {
        this.clerkTab = clerkTab;
    }

    public boolean isStaffPage() {
        return "1".equals(clerkTab);
    }
}
