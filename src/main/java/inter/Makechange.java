/*
 * Declares one void operation that implementers run for an integer price.
 */
package inter;

/**
 * 找零
 */
public interface Makechange {

    /**
     * Returns nothing, so any outcome comes through side effects.
     */
    void change(int price);
}
