/*
 * Holds four mutable settings for a confetti effect, with equality, hashing and a string form that
 * depend on all four fields. A second constructor takes a bit mask that replaces chosen arguments
 * with fixed defaults before delegating to the first.
 */
package app.confetti;

public final class ConfettiConfig {
    public boolean fadeOut;
    public long timeToLive;
    public boolean rotate;
    public boolean accelerate;

    public ConfettiConfig(boolean fadeOut, long timeToLive, boolean rotate, boolean accelerate) {
        this.fadeOut = fadeOut;
        this.timeToLive = timeToLive;
        this.rotate = rotate;
        this.accelerate = accelerate;
    }

    // Bits set in i select the defaults: fadeOut false, timeToLive 2000, rotate and accelerate true.
    public ConfettiConfig(boolean fadeOut, long timeToLive, boolean rotate, boolean accelerate, int i) {
        // Example: i = 6 sets bits 2 and 4, so timeToLive becomes 2000 and rotate becomes true,
        // while fadeOut and accelerate keep the passed values; i = 0 keeps every argument.
        this((i & 1) != 0 ? false : fadeOut, (i & 2) != 0 ? 2000L : timeToLive, (i & 4) != 0 ? true : rotate, (i & 8) != 0 ? true : accelerate);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConfettiConfig)) return false;
        ConfettiConfig other = (ConfettiConfig) o;
        if (this.fadeOut != other.fadeOut) return false;
        if (this.timeToLive != other.timeToLive) return false;
        if (this.rotate != other.rotate) return false;
        return this.accelerate == other.accelerate;
    }

    @Override
    public int hashCode() {
        int fadeOutBit = this.fadeOut ? 1 : 0;
        // Mixes the fields in declaration order with multiplier 31; for fadeOut true, timeToLive
        // 2000, rotate false, accelerate true: x = 31 + 2000 = 2031, then 2031*31 + 0 = 62961,
        // then 62961*31 + 1 = 1951792.
        int x = (fadeOutBit * 31) + Long.hashCode(this.timeToLive);
        int rotateBit = this.rotate ? 1 : 0;
        x = (x * 31) + rotateBit;
        int accelerateBit = this.accelerate ? 1 : 0;
        return (x * 31) + accelerateBit;
    }

    @Override
    public String toString() {
        return "ConfettiConfig(fadeOut=" + this.fadeOut + ", timeToLive=" + this.timeToLive + 
               ", rotate=" + this.rotate + ", accelerate=" + this.accelerate + ")";
    }
}
