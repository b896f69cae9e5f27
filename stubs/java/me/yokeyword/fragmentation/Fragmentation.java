// Stand-in for Fragmentation's global settings, set once by the Application; debug makes transactions fail loudly on state loss.
package me.yokeyword.fragmentation;

public class Fragmentation {
    private static volatile Fragmentation instance;

    private final boolean debug;

    Fragmentation(boolean debug) {
        this.debug = debug;
    }

    public static Fragmentation getDefault() {
        if (instance == null) {
            instance = new Fragmentation(false);
        }
        return instance;
    }

    public boolean isDebug() {
        return debug;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static class FragmentationBuilder {
        private boolean debug;

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Accepts the mode; no stack view is drawn. */
        public FragmentationBuilder stackViewMode(int mode) {
            return this;
        }

        public Fragmentation install() {
            instance = new Fragmentation(debug);
            return instance;
        }
    }
}
