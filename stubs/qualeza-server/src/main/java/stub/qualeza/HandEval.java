// Part of the stand-in game server (not the real one): the hand evaluator.
package stub.qualeza;

/**
 * Poker hand evaluator. Cards are 0..51: rank = card / 4 (0 = deuce .. 12 = ace), suit = card % 4.
 * {@link #best} picks the best five of five to seven cards.
 */
final class HandEval {
    static final String[] NAMES = {"High Card", "One Pair", "Two Pair", "Three of a Kind", "Straight",
        "Flush", "Full House", "Four of a Kind", "Straight Flush"};

    /** The best hand: comparable value, category, and the indexes of the five cards used. */
    static final class Result {
        long value;
        int[] used;

        int category() {
            return (int) (value >> 20);
        }

        String name() {
            return category() == 8 && ((value >> 16) & 0xF) == 12 ? "Royal Flush" : NAMES[category()];
        }
    }

    private HandEval() {
    }

    /** The best five of 5..7 cards (every 5-card subset is tried). */
    static Result best(int[] cards) {
        Result r = new Result();
        r.value = -1;
        int[] pick = new int[5], used = new int[5];
        for (int mask = 0; mask < 1 << cards.length; mask++) {
            if (Integer.bitCount(mask) != 5) continue;
            for (int i = 0, k = 0; i < cards.length; i++) {
                if ((mask & 1 << i) == 0) continue;
                used[k] = i;
                pick[k++] = cards[i];
            }
            long v = value5(pick);
            if (v > r.value) {
                r.value = v;
                r.used = used.clone();
            }
        }
        return r;
    }

    /** Value of exactly five cards: category in bits 20+, then five 4-bit tie-break ranks. */
    static long value5(int[] c) {
        int[] count = new int[13], order = new int[5];
        boolean flush = true;
        for (int i = 0; i < 5; i++) {
            count[c[i] / 4]++;
            flush &= c[i] % 4 == c[0] % 4;
        }
        int k = 0; // ranks ordered by (count desc, rank desc), e.g. full house K-K-K-9-9
        for (int want = 4; want >= 1; want--) {
            for (int r = 12; r >= 0; r--) {
                for (int j = 0; count[r] == want && j < want; j++) order[k++] = r;
            }
        }
        boolean straight = count[order[0]] == 1 && order[0] - order[4] == 4;
        if (count[order[0]] == 1 && order[0] == 12 && order[1] == 3) { // the wheel A-2-3-4-5 ranks as 5-high
            straight = true;
            order = new int[] {3, 2, 1, 0, 12};
        }
        int top = count[order[0]], second = count[order[top]];
        int cat = straight && flush ? 8 : top == 4 ? 7 : top == 3 && second == 2 ? 6 : flush ? 5 : straight ? 4
            : top == 3 ? 3 : top == 2 && second == 2 ? 2 : top == 2 ? 1 : 0;
        long v = cat;
        for (int i = 0; i < 5; i++) v = (v << 4) | order[i];
        return v;
    }
}
