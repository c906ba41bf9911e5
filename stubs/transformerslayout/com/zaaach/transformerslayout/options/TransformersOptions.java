/*
 * Stand-in for TransformersLayout's TransformersOptions (com.zaaach.transformerslayout.options),
 * written for this app. The grid of one page: lines (rows) by spanCount (columns); 2 by 5 unless
 * set.
 */
package com.zaaach.transformerslayout.options;

public class TransformersOptions {

    public final int lines;
    public final int spanCount;

    private TransformersOptions(Builder builder) {
        this.lines = builder.lines;
        this.spanCount = builder.spanCount;
    }

    public static class Builder {
        private int lines = 2;
        private int spanCount = 5;

        public Builder lines(int lines) {
            this.lines = lines;
            return this;
        }

        public Builder spanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        public TransformersOptions build() {
            return new TransformersOptions(this);
        }
    }
}
