/**
 * Integrity table of the game. Every method of GameCanvas compares one of its fields check0 to
 * check7 with the entry of the same index here, and returns at once when the two differ.
 */
public class KeyTable {
    // the values of GameCanvas.check0 to check7, in that order
    public static int[] values = {13829, 54187, 58496, 44128, 26682, 49233, 49023, 12835};
}
