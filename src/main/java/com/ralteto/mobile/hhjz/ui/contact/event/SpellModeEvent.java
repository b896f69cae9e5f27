package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * The memorize-word spell mode was switched.
 */
public class SpellModeEvent {
    private final boolean spellMode;

    public SpellModeEvent(boolean spellMode) {
        this.spellMode = spellMode;
    }

    public boolean isSpellMode() {
        return spellMode;
    }
}
