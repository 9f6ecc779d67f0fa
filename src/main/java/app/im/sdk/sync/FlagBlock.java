/*
 * Plain holder of two flags and four ints, filled in field by field, with a dirty marker kept
 * apart from the data.
 */
package app.im.sdk.sync;

/**
 * 帐号标志块; dirty 表示有待保存的改动。
 */
public class FlagBlock {
    private boolean firstFlag;
    private boolean secondFlag;
    private int valueA;
    private int valueB;
    private int valueC;
    private int valueD;
    private boolean dirty;

    public void setFirstFlag(boolean firstFlag) {
        this.firstFlag = firstFlag;
    }

    public boolean isFirstFlag() {
        return firstFlag;
    }

    public void setSecondFlag(boolean secondFlag) {
        this.secondFlag = secondFlag;
    }

    public boolean isSecondFlag() {
        return secondFlag;
    }

    public void setValueA(int valueA) {
        this.valueA = valueA;
    }

    public void setValueB(int valueB) {
        this.valueB = valueB;
    }

    public void setValueC(int valueC) {
        this.valueC = valueC;
    }

    public void setValueD(int valueD) {
        this.valueD = valueD;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * dirty changes only through setDirty; the other setters leave it as it is, so callers must
     * set it themselves after a change.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
