/*
 * Holds thirty-seven fixed int arrays, ATTR_SET_1 through ATTR_SET_37, each listing id values in
 * ascending order, together with int constants that each name one position inside one of those
 * arrays. A constant ATTR_SET_n_INDEX_k always has the value k and is meant to be read as
 * ATTR_SET_n[ATTR_SET_n_INDEX_k]. Paired with another array it still compiles, but it reads an
 * unrelated slot or throws ArrayIndexOutOfBoundsException. There are no methods and no state
 * beyond these static fields, so no call order applies. The position constants are compile-time
 * constants that Java copies into every class using them, while the arrays are read through their
 * fields at run time.
 */
package app.resources;

/**
 * Attribute id sets ({@code ATTR_SET_n}) and the positions of single attributes
 * inside them ({@code ATTR_SET_n_INDEX_k}).
 */
public final class AttributeIds {
    /**
     * Declarations of different sets are interleaved, and because each is initialised from a
     * literal, their order has no effect. Here ATTR_SET_16[ATTR_SET_16_INDEX_9] reads position 9
     * of ATTR_SET_16, which is 2130968952.
     */
    public static final int ATTR_SET_16_INDEX_9 = 9;
    public static final int ATTR_SET_23_INDEX_1 = 1;
    public static final int ATTR_SET_32_INDEX_2 = 2;
    public static final int ATTR_SET_36_INDEX_19 = 19;
    /**
     * This is the only position constant for ATTR_SET_4, which has 13 entries. It selects
     * ATTR_SET_4[3], which is 2130968718.
     */
    public static final int ATTR_SET_4_INDEX_3 = 3;
    /**
     * Many constants from different sets share a value: this one and ATTR_SET_24_INDEX_0 are both
     * 0. So a switch cannot use two of them as separate case labels, and a bare int cannot show
     * which set it belongs to.
     */
    public static final int ATTR_SET_7_INDEX_0 = 0;
    public static final int ATTR_SET_16_INDEX_10 = 10;
    public static final int ATTR_SET_32_INDEX_3 = 3;
    public static final int ATTR_SET_36_INDEX_20 = 20;
    public static final int ATTR_SET_7_INDEX_1 = 1;
    public static final int ATTR_SET_16_INDEX_11 = 11;
    public static final int ATTR_SET_24_INDEX_0 = 0;
    public static final int ATTR_SET_32_INDEX_4 = 4;
    public static final int ATTR_SET_36_INDEX_21 = 21;
    /**
     * The constants for ATTR_SET_5 cover positions 0 to 37 and 39 to 41 of its 42 entries.
     * ATTR_SET_5_INDEX_41 therefore reaches the last element, 2130969668.
     */
    public static final int ATTR_SET_5_INDEX_0 = 0;
    public static final int ATTR_SET_16_INDEX_12 = 12;
    public static final int ATTR_SET_24_INDEX_1 = 1;
    public static final int ATTR_SET_32_INDEX_5 = 5;
    public static final int ATTR_SET_36_INDEX_22 = 22;
    public static final int ATTR_SET_5_INDEX_1 = 1;
    public static final int ATTR_SET_8_INDEX_0 = 0;
    public static final int ATTR_SET_16_INDEX_13 = 13;
    public static final int ATTR_SET_24_INDEX_2 = 2;
    public static final int ATTR_SET_32_INDEX_6 = 6;
    public static final int ATTR_SET_36_INDEX_23 = 23;
    public static final int ATTR_SET_5_INDEX_2 = 2;
    public static final int ATTR_SET_8_INDEX_1 = 1;
    public static final int ATTR_SET_16_INDEX_14 = 14;
    public static final int ATTR_SET_32_INDEX_9 = 9;
    public static final int ATTR_SET_36_INDEX_24 = 24;
    public static final int ATTR_SET_5_INDEX_3 = 3;
    public static final int ATTR_SET_8_INDEX_2 = 2;
    public static final int ATTR_SET_16_INDEX_15 = 15;
    public static final int ATTR_SET_25_INDEX_0 = 0;
    public static final int ATTR_SET_32_INDEX_10 = 10;
    public static final int ATTR_SET_36_INDEX_25 = 25;
    public static final int ATTR_SET_5_INDEX_4 = 4;
    public static final int ATTR_SET_16_INDEX_16 = 16;
    public static final int ATTR_SET_25_INDEX_1 = 1;
    public static final int ATTR_SET_36_INDEX_26 = 26;
    public static final int ATTR_SET_5_INDEX_5 = 5;
    public static final int ATTR_SET_9_INDEX_0 = 0;
    public static final int ATTR_SET_16_INDEX_19 = 19;
    public static final int ATTR_SET_25_INDEX_2 = 2;
    /**
     * ATTR_SET_33 has 8 entries, and its constants INDEX_0 to INDEX_7 cover every one of them.
     */
    public static final int ATTR_SET_33_INDEX_0 = 0;
    public static final int ATTR_SET_36_INDEX_27 = 27;
    public static final int ATTR_SET_5_INDEX_6 = 6;
    public static final int ATTR_SET_9_INDEX_1 = 1;
    public static final int ATTR_SET_16_INDEX_20 = 20;
    public static final int ATTR_SET_33_INDEX_1 = 1;
    public static final int ATTR_SET_36_INDEX_28 = 28;
    public static final int ATTR_SET_5_INDEX_7 = 7;
    public static final int ATTR_SET_26_INDEX_0 = 0;
    public static final int ATTR_SET_33_INDEX_2 = 2;
    public static final int ATTR_SET_36_INDEX_29 = 29;
    public static final int ATTR_SET_5_INDEX_8 = 8;
    /**
     * The constants for ATTR_SET_10 cover positions 0 to 12, 15 and 16 of its 17 entries. For
     * example, INDEX_16 reads the last value, 2130969743.
     */
    public static final int ATTR_SET_10_INDEX_0 = 0;
    public static final int ATTR_SET_17_INDEX_0 = 0;
    public static final int ATTR_SET_26_INDEX_1 = 1;
    public static final int ATTR_SET_33_INDEX_3 = 3;
    public static final int ATTR_SET_36_INDEX_30 = 30;
    public static final int ATTR_SET_5_INDEX_9 = 9;
    public static final int ATTR_SET_10_INDEX_1 = 1;
    public static final int ATTR_SET_17_INDEX_1 = 1;
    public static final int ATTR_SET_26_INDEX_2 = 2;
    public static final int ATTR_SET_33_INDEX_4 = 4;
    public static final int ATTR_SET_36_INDEX_31 = 31;
    public static final int ATTR_SET_5_INDEX_10 = 10;
    public static final int ATTR_SET_10_INDEX_2 = 2;
    public static final int ATTR_SET_17_INDEX_2 = 2;
    public static final int ATTR_SET_33_INDEX_5 = 5;
    public static final int ATTR_SET_36_INDEX_32 = 32;
    public static final int ATTR_SET_5_INDEX_11 = 11;
    public static final int ATTR_SET_10_INDEX_3 = 3;
    public static final int ATTR_SET_27_INDEX_0 = 0;
    public static final int ATTR_SET_33_INDEX_6 = 6;
    public static final int ATTR_SET_36_INDEX_33 = 33;
    public static final int ATTR_SET_5_INDEX_12 = 12;
    public static final int ATTR_SET_10_INDEX_4 = 4;
    /**
     * The constants for ATTR_SET_18 start at 1 and cover positions 1 to 4 and 6 to 9 of its 10
     * entries. Position 0 holds 16843277.
     */
    public static final int ATTR_SET_18_INDEX_1 = 1;
    public static final int ATTR_SET_27_INDEX_1 = 1;
    public static final int ATTR_SET_33_INDEX_7 = 7;
    public static final int ATTR_SET_36_INDEX_34 = 34;
    public static final int ATTR_SET_5_INDEX_13 = 13;
    public static final int ATTR_SET_10_INDEX_5 = 5;
    public static final int ATTR_SET_18_INDEX_2 = 2;
    public static final int ATTR_SET_27_INDEX_2 = 2;
    public static final int ATTR_SET_36_INDEX_35 = 35;
    public static final int ATTR_SET_5_INDEX_14 = 14;
    public static final int ATTR_SET_10_INDEX_6 = 6;
    public static final int ATTR_SET_18_INDEX_3 = 3;
    public static final int ATTR_SET_27_INDEX_3 = 3;
    /**
     * The constants for ATTR_SET_34 cover positions 0 to 10, 12 and 14 of its 16 entries. INDEX_12
     * reads 2130969038 and INDEX_14 reads 2130969608.
     */
    public static final int ATTR_SET_34_INDEX_0 = 0;
    public static final int ATTR_SET_36_INDEX_36 = 36;
    public static final int ATTR_SET_5_INDEX_15 = 15;
    public static final int ATTR_SET_10_INDEX_7 = 7;
    public static final int ATTR_SET_18_INDEX_4 = 4;
    public static final int ATTR_SET_27_INDEX_4 = 4;
    public static final int ATTR_SET_34_INDEX_1 = 1;
    public static final int ATTR_SET_36_INDEX_37 = 37;
    public static final int ATTR_SET_5_INDEX_16 = 16;
    public static final int ATTR_SET_10_INDEX_8 = 8;
    public static final int ATTR_SET_18_INDEX_6 = 6;
    public static final int ATTR_SET_34_INDEX_2 = 2;
    public static final int ATTR_SET_36_INDEX_38 = 38;
    public static final int ATTR_SET_5_INDEX_17 = 17;
    public static final int ATTR_SET_10_INDEX_9 = 9;
    public static final int ATTR_SET_18_INDEX_7 = 7;
    public static final int ATTR_SET_28_INDEX_0 = 0;
    public static final int ATTR_SET_34_INDEX_3 = 3;
    public static final int ATTR_SET_36_INDEX_39 = 39;
    public static final int ATTR_SET_5_INDEX_18 = 18;
    public static final int ATTR_SET_10_INDEX_10 = 10;
    public static final int ATTR_SET_18_INDEX_8 = 8;
    public static final int ATTR_SET_28_INDEX_1 = 1;
    public static final int ATTR_SET_34_INDEX_4 = 4;
    public static final int ATTR_SET_36_INDEX_40 = 40;
    public static final int ATTR_SET_5_INDEX_19 = 19;
    public static final int ATTR_SET_10_INDEX_11 = 11;
    public static final int ATTR_SET_18_INDEX_9 = 9;
    public static final int ATTR_SET_28_INDEX_2 = 2;
    public static final int ATTR_SET_34_INDEX_5 = 5;
    public static final int ATTR_SET_36_INDEX_41 = 41;
    public static final int ATTR_SET_5_INDEX_20 = 20;
    public static final int ATTR_SET_10_INDEX_12 = 12;
    public static final int ATTR_SET_28_INDEX_3 = 3;
    public static final int ATTR_SET_34_INDEX_6 = 6;
    public static final int ATTR_SET_36_INDEX_42 = 42;
    public static final int ATTR_SET_5_INDEX_21 = 21;
    /**
     * With 17 entries, positions 15 and 16 are the last two slots of ATTR_SET_10, holding
     * 2130969502 and 2130969743.
     */
    public static final int ATTR_SET_10_INDEX_15 = 15;
    public static final int ATTR_SET_19_INDEX_0 = 0;
    public static final int ATTR_SET_28_INDEX_4 = 4;
    public static final int ATTR_SET_34_INDEX_7 = 7;
    public static final int ATTR_SET_36_INDEX_43 = 43;
    public static final int ATTR_SET_5_INDEX_22 = 22;
    public static final int ATTR_SET_10_INDEX_16 = 16;
    public static final int ATTR_SET_19_INDEX_1 = 1;
    public static final int ATTR_SET_28_INDEX_5 = 5;
    public static final int ATTR_SET_34_INDEX_8 = 8;
    public static final int ATTR_SET_36_INDEX_44 = 44;
    public static final int ATTR_SET_5_INDEX_23 = 23;
    public static final int ATTR_SET_19_INDEX_2 = 2;
    public static final int ATTR_SET_28_INDEX_6 = 6;
    public static final int ATTR_SET_34_INDEX_9 = 9;
    public static final int ATTR_SET_36_INDEX_45 = 45;
    /**
     * ATTR_SET_1 has three entries, and INDEX_0 to INDEX_2 cover all of them.
     */
    public static final int ATTR_SET_1_INDEX_0 = 0;
    public static final int ATTR_SET_5_INDEX_24 = 24;
    public static final int ATTR_SET_11_INDEX_0 = 0;
    public static final int ATTR_SET_19_INDEX_3 = 3;
    public static final int ATTR_SET_28_INDEX_7 = 7;
    public static final int ATTR_SET_34_INDEX_10 = 10;
    public static final int ATTR_SET_36_INDEX_46 = 46;
    public static final int ATTR_SET_1_INDEX_1 = 1;
    public static final int ATTR_SET_5_INDEX_25 = 25;
    public static final int ATTR_SET_19_INDEX_4 = 4;
    public static final int ATTR_SET_28_INDEX_8 = 8;
    /**
     * Position 12 of ATTR_SET_34 is 2130969038.
     */
    public static final int ATTR_SET_34_INDEX_12 = 12;
    public static final int ATTR_SET_36_INDEX_47 = 47;
    public static final int ATTR_SET_1_INDEX_2 = 2;
    public static final int ATTR_SET_5_INDEX_26 = 26;
    public static final int ATTR_SET_12_INDEX_0 = 0;
    public static final int ATTR_SET_19_INDEX_5 = 5;
    public static final int ATTR_SET_28_INDEX_9 = 9;
    public static final int ATTR_SET_34_INDEX_14 = 14;
    public static final int ATTR_SET_36_INDEX_48 = 48;
    public static final int ATTR_SET_5_INDEX_27 = 27;
    public static final int ATTR_SET_12_INDEX_1 = 1;
    public static final int ATTR_SET_19_INDEX_6 = 6;
    public static final int ATTR_SET_28_INDEX_10 = 10;
    public static final int ATTR_SET_36_INDEX_49 = 49;
    public static final int ATTR_SET_2_INDEX_0 = 0;
    public static final int ATTR_SET_5_INDEX_28 = 28;
    public static final int ATTR_SET_19_INDEX_7 = 7;
    public static final int ATTR_SET_28_INDEX_11 = 11;
    public static final int ATTR_SET_35_INDEX_0 = 0;
    public static final int ATTR_SET_36_INDEX_50 = 50;
    public static final int ATTR_SET_2_INDEX_1 = 1;
    public static final int ATTR_SET_5_INDEX_29 = 29;
    public static final int ATTR_SET_13_INDEX_0 = 0;
    public static final int ATTR_SET_19_INDEX_8 = 8;
    public static final int ATTR_SET_28_INDEX_12 = 12;
    public static final int ATTR_SET_36_INDEX_51 = 51;
    public static final int ATTR_SET_5_INDEX_30 = 30;
    public static final int ATTR_SET_13_INDEX_1 = 1;
    public static final int ATTR_SET_19_INDEX_9 = 9;
    public static final int ATTR_SET_28_INDEX_13 = 13;
    /**
     * ATTR_SET_36 is the largest set, with 65 entries. Its constants cover positions 0 to 54 and
     * 57 to 64, so INDEX_64 reads the last value, 2130969568.
     */
    public static final int ATTR_SET_36_INDEX_0 = 0;
    public static final int ATTR_SET_36_INDEX_52 = 52;
    public static final int ATTR_SET_3_INDEX_0 = 0;
    public static final int ATTR_SET_5_INDEX_31 = 31;
    public static final int ATTR_SET_13_INDEX_2 = 2;
    public static final int ATTR_SET_36_INDEX_1 = 1;
    public static final int ATTR_SET_36_INDEX_53 = 53;
    public static final int ATTR_SET_3_INDEX_1 = 1;
    public static final int ATTR_SET_5_INDEX_32 = 32;
    public static final int ATTR_SET_20_INDEX_0 = 0;
    public static final int ATTR_SET_29_INDEX_0 = 0;
    public static final int ATTR_SET_36_INDEX_2 = 2;
    public static final int ATTR_SET_36_INDEX_54 = 54;
    public static final int ATTR_SET_3_INDEX_2 = 2;
    public static final int ATTR_SET_5_INDEX_33 = 33;
    public static final int ATTR_SET_14_INDEX_0 = 0;
    public static final int ATTR_SET_20_INDEX_1 = 1;
    public static final int ATTR_SET_36_INDEX_3 = 3;
    /**
     * In ATTR_SET_36, position 57 holds 2130969539, the first value after the pair 2130969492 and
     * 2130969495 at positions 55 and 56.
     */
    public static final int ATTR_SET_36_INDEX_57 = 57;
    public static final int ATTR_SET_3_INDEX_3 = 3;
    public static final int ATTR_SET_5_INDEX_34 = 34;
    public static final int ATTR_SET_14_INDEX_1 = 1;
    public static final int ATTR_SET_20_INDEX_2 = 2;
    public static final int ATTR_SET_30_INDEX_0 = 0;
    public static final int ATTR_SET_36_INDEX_4 = 4;
    public static final int ATTR_SET_36_INDEX_58 = 58;
    public static final int ATTR_SET_3_INDEX_4 = 4;
    public static final int ATTR_SET_5_INDEX_35 = 35;
    public static final int ATTR_SET_14_INDEX_2 = 2;
    public static final int ATTR_SET_20_INDEX_3 = 3;
    public static final int ATTR_SET_36_INDEX_5 = 5;
    public static final int ATTR_SET_36_INDEX_59 = 59;
    public static final int ATTR_SET_3_INDEX_5 = 5;
    public static final int ATTR_SET_5_INDEX_36 = 36;
    public static final int ATTR_SET_14_INDEX_3 = 3;
    public static final int ATTR_SET_20_INDEX_4 = 4;
    public static final int ATTR_SET_31_INDEX_0 = 0;
    public static final int ATTR_SET_36_INDEX_6 = 6;
    public static final int ATTR_SET_36_INDEX_60 = 60;
    public static final int ATTR_SET_3_INDEX_6 = 6;
    public static final int ATTR_SET_5_INDEX_37 = 37;
    public static final int ATTR_SET_20_INDEX_5 = 5;
    public static final int ATTR_SET_31_INDEX_1 = 1;
    public static final int ATTR_SET_36_INDEX_7 = 7;
    public static final int ATTR_SET_36_INDEX_61 = 61;
    public static final int ATTR_SET_3_INDEX_7 = 7;
    public static final int ATTR_SET_5_INDEX_39 = 39;
    public static final int ATTR_SET_15_INDEX_0 = 0;
    public static final int ATTR_SET_20_INDEX_6 = 6;
    public static final int ATTR_SET_31_INDEX_2 = 2;
    public static final int ATTR_SET_36_INDEX_8 = 8;
    public static final int ATTR_SET_36_INDEX_62 = 62;
    public static final int ATTR_SET_3_INDEX_8 = 8;
    public static final int ATTR_SET_5_INDEX_40 = 40;
    /**
     * The constants for ATTR_SET_20 cover positions 0 to 6, 10 and 11 of its 12 entries. INDEX_10
     * reads 2130969553.
     */
    public static final int ATTR_SET_20_INDEX_10 = 10;
    public static final int ATTR_SET_31_INDEX_3 = 3;
    public static final int ATTR_SET_36_INDEX_9 = 9;
    public static final int ATTR_SET_36_INDEX_63 = 63;
    public static final int ATTR_SET_3_INDEX_9 = 9;
    public static final int ATTR_SET_5_INDEX_41 = 41;
    public static final int ATTR_SET_16_INDEX_0 = 0;
    public static final int ATTR_SET_20_INDEX_11 = 11;
    public static final int ATTR_SET_31_INDEX_4 = 4;
    public static final int ATTR_SET_36_INDEX_10 = 10;
    public static final int ATTR_SET_36_INDEX_64 = 64;
    public static final int ATTR_SET_3_INDEX_10 = 10;
    public static final int ATTR_SET_16_INDEX_1 = 1;
    public static final int ATTR_SET_31_INDEX_5 = 5;
    public static final int ATTR_SET_36_INDEX_11 = 11;
    public static final int ATTR_SET_3_INDEX_11 = 11;
    /**
     * ATTR_SET_6 has seven entries, and INDEX_0 to INDEX_6 cover all of them.
     */
    public static final int ATTR_SET_6_INDEX_0 = 0;
    public static final int ATTR_SET_16_INDEX_2 = 2;
    /**
     * ATTR_SET_21 and ATTR_SET_22 hold the same two values, so their INDEX_0 and INDEX_1 constants
     * select the same numbers. The two arrays are still distinct objects: == between them is
     * false, while Arrays.equals is true.
     */
    public static final int ATTR_SET_21_INDEX_0 = 0;
    public static final int ATTR_SET_31_INDEX_6 = 6;
    public static final int ATTR_SET_36_INDEX_12 = 12;
    public static final int ATTR_SET_37_INDEX_0 = 0;
    public static final int ATTR_SET_3_INDEX_12 = 12;
    public static final int ATTR_SET_6_INDEX_1 = 1;
    public static final int ATTR_SET_16_INDEX_3 = 3;
    public static final int ATTR_SET_21_INDEX_1 = 1;
    public static final int ATTR_SET_31_INDEX_7 = 7;
    public static final int ATTR_SET_36_INDEX_13 = 13;
    public static final int ATTR_SET_37_INDEX_1 = 1;
    public static final int ATTR_SET_3_INDEX_13 = 13;
    public static final int ATTR_SET_6_INDEX_2 = 2;
    public static final int ATTR_SET_16_INDEX_4 = 4;
    public static final int ATTR_SET_31_INDEX_8 = 8;
    public static final int ATTR_SET_36_INDEX_14 = 14;
    public static final int ATTR_SET_37_INDEX_2 = 2;
    public static final int ATTR_SET_3_INDEX_14 = 14;
    public static final int ATTR_SET_6_INDEX_3 = 3;
    public static final int ATTR_SET_16_INDEX_5 = 5;
    public static final int ATTR_SET_22_INDEX_0 = 0;
    public static final int ATTR_SET_31_INDEX_9 = 9;
    public static final int ATTR_SET_36_INDEX_15 = 15;
    public static final int ATTR_SET_3_INDEX_15 = 15;
    public static final int ATTR_SET_6_INDEX_4 = 4;
    public static final int ATTR_SET_16_INDEX_6 = 6;
    public static final int ATTR_SET_22_INDEX_1 = 1;
    public static final int ATTR_SET_36_INDEX_16 = 16;
    public static final int ATTR_SET_3_INDEX_16 = 16;
    public static final int ATTR_SET_6_INDEX_5 = 5;
    public static final int ATTR_SET_16_INDEX_7 = 7;
    /**
     * The constants for ATTR_SET_32 cover positions 0 to 6, 9 and 10 of its 11 entries. INDEX_9
     * reads 2130969553 and INDEX_10 reads 2130969554.
     */
    public static final int ATTR_SET_32_INDEX_0 = 0;
    public static final int ATTR_SET_36_INDEX_17 = 17;
    public static final int ATTR_SET_3_INDEX_17 = 17;
    public static final int ATTR_SET_6_INDEX_6 = 6;
    public static final int ATTR_SET_16_INDEX_8 = 8;
    public static final int ATTR_SET_23_INDEX_0 = 0;
    public static final int ATTR_SET_32_INDEX_1 = 1;
    public static final int ATTR_SET_36_INDEX_18 = 18;
    /**
     * Each position constant depends on the order of the values in its array. Inserting a value
     * shifts every later position by one, so the constants above that point would then select a
     * different value. The final modifier fixes only the array reference. The elements are shared
     * by every reader, so a write into any slot is seen everywhere.
     */
    public static final int[] ATTR_SET_1 = {2130969218, 2130969219, 2130969220};
    public static final int[] ATTR_SET_2 = {16843072, 2130969114};
    /**
     * ATTR_SET_3 has 19 entries, and its constants cover positions 0 to 17. Position 17 holds
     * 2130969492.
     */
    public static final int[] ATTR_SET_3 = {16843039, 16843040, 16843840, 2130968655, 2130968671, 2130968672,
        2130968673, 2130968674, 2130968675, 2130968677, 2130968678, 2130968679, 2130969053, 2130969399,
        2130969401, 2130969402, 2130969405, 2130969492, 2130969495};
    /**
     * Only position 3 of these 13 values has a constant.
     */
    public static final int[] ATTR_SET_4 = {16843071, 16843072, 2130968717, 2130968718, 2130968719, 2130968721,
        2130968722, 2130968723, 2130968859, 2130968860, 2130968862, 2130968863, 2130968865};
    /**
     * With 42 entries, ATTR_SET_5 is the second largest array. Its values run from 16842804 up to
     * 2130969668 in ascending order.
     */
    public static final int[] ATTR_SET_5 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
        2130968742, 2130968743, 2130968746, 2130968747, 2130968749, 2130968750, 2130968751, 2130968753,
        2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968764, 2130968765,
        2130968766, 2130968768, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788,
        2130968789, 2130968966, 2130969066, 2130969081, 2130969085, 2130969468, 2130969492, 2130969495,
        2130969502, 2130969653, 2130969668};
    public static final int[] ATTR_SET_6 = {2130968741, 2130968760, 2130968761, 2130968762, 2130969489, 2130969518,
        2130969519};
    public static final int[] ATTR_SET_7 = {2130968779, 2130968782};
    public static final int[] ATTR_SET_8 = {2130968780, 2130969292, 2130969490};
    public static final int[] ATTR_SET_9 = {2130968669, 2130968670};
    /**
     * Position 13 of this array holds 2130969492 and position 14 holds 2130969495.
     */
    public static final int[] ATTR_SET_10 = {16842766, 2130968655, 2130968656, 2130968683, 2130968952, 2130968966,
        2130968999, 2130969000, 2130969066, 2130969079, 2130969306, 2130969442, 2130969468, 2130969492,
        2130969495, 2130969502, 2130969743};
    /**
     * The single value here is also the first element of ATTR_SET_9, so ATTR_SET_11[0] and
     * ATTR_SET_9[0] are equal.
     */
    public static final int[] ATTR_SET_11 = {2130968669};
    public static final int[] ATTR_SET_12 = {2130969131, 2130969226};
    public static final int[] ATTR_SET_13 = {16843017, 16843264, 2130969050};
    public static final int[] ATTR_SET_14 = {2130968648, 2130968649, 2130968650, 2130968651};
    public static final int[] ATTR_SET_15 = {16843296};
    /**
     * ATTR_SET_16 has 21 entries. Positions 17 and 18 hold 2130969492 and 2130969495, and the
     * constants for positions 19 and 20 reach the last two values, 2130969553 and 2130969554.
     */
    public static final int[] ATTR_SET_16 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968655,
        2130968656, 2130968876, 2130968952, 2130969080, 2130969082, 2130969083, 2130969084, 2130969086,
        2130969087, 2130969468, 2130969492, 2130969495, 2130969553, 2130969554};
    public static final int[] ATTR_SET_17 = {2130968740, 2130969489, 2130969519};
    /**
     * Position 5 of this array holds 2130969385.
     */
    public static final int[] ATTR_SET_18 = {16843277, 2130968903, 2130968904, 2130968905, 2130968906, 2130969385,
        2130969452, 2130969774, 2130969775, 2130969776};
    public static final int[] ATTR_SET_19 = {16843191, 16843192, 16843193, 16843194, 2130969112, 2130969124,
        2130969125, 2130969132, 2130969133, 2130969137};
    /**
     * Positions 7 to 9 hold 2130969492, 2130969495 and 2130969547. INDEX_10 and INDEX_11 select
     * the two values that follow them.
     */
    public static final int[] ATTR_SET_20 = {16843237, 2130968720, 2130968742, 2130968744, 2130968745, 2130968746,
        2130969468, 2130969492, 2130969495, 2130969547, 2130969553, 2130969554};
    /**
     * The contents match ATTR_SET_22 exactly. Changing one array leaves the other as it is.
     */
    public static final int[] ATTR_SET_21 = {2130968715, 2130969744};
    public static final int[] ATTR_SET_22 = {2130968715, 2130969744};
    /**
     * The same value sits at different positions in different sets. 2130969492 is at position 0
     * here, position 7 in ATTR_SET_32, position 17 in ATTR_SET_16 and position 55 in ATTR_SET_36.
     * A position constant is therefore valid only with its own array.
     */
    public static final int[] ATTR_SET_23 = {2130969492, 2130969495};
    /**
     * ATTR_SET_24 and ATTR_SET_25 differ only in their first value, so INDEX_1 and INDEX_2 select
     * the same numbers in both.
     */
    public static final int[] ATTR_SET_24 = {16843958, 16844159, 2130969225};
    public static final int[] ATTR_SET_25 = {16842804, 16844159, 2130969225};
    public static final int[] ATTR_SET_26 = {2130969379, 2130969562, 2130969695};
    public static final int[] ATTR_SET_27 = {16843093, 16843097, 16843173, 2130969263, 2130969492};
    /**
     * ATTR_SET_28 has 14 entries, and INDEX_0 to INDEX_13 cover all of them.
     */
    public static final int[] ATTR_SET_28 = {2130968655, 2130968952, 2130969110, 2130969111, 2130969116, 2130969117,
        2130969121, 2130969122, 2130969123, 2130969135, 2130969136, 2130969137, 2130969146, 2130969329};
    public static final int[] ATTR_SET_29 = {2130969292};
    public static final int[] ATTR_SET_30 = {2130968676};
    /**
     * ATTR_SET_31 has ten entries, covered by INDEX_0 to INDEX_9.
     */
    public static final int[] ATTR_SET_31 = {2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968877,
        2130968878, 2130968879, 2130968880, 2130968881};
    public static final int[] ATTR_SET_32 = {2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864,
        2130968865, 2130969492, 2130969495, 2130969553, 2130969554};
    public static final int[] ATTR_SET_33 = {16843039, 2130968613, 2130968628, 2130968652, 2130968655, 2130968656,
        2130968952, 2130969302};
    /**
     * Positions 11, 13 and 15 of these 16 values have no position constant. INDEX_14 reads
     * 2130969608.
     */
    public static final int[] ATTR_SET_34 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
        16843106, 16843107, 16843108, 16843692, 16844165, 2130969038, 2130969047, 2130969608, 2130969663};
    public static final int[] ATTR_SET_35 = {2130969658};
    /**
     * Counting gives 65 values: positions 0 to 4 hold the five smaller values below 16843100, and
     * positions 5 to 64 hold the larger ones. Positions 55 and 56 are 2130969492 and 2130969495.
     */
    public static final int[] ATTR_SET_36 = {16842766, 16842906, 16843039, 16843071, 16843088, 2130968690, 2130968691,
        2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699,
        2130968700, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968958,
        2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968968, 2130968969, 2130968970,
        2130968971, 2130968972, 2130968973, 2130968974, 2130968978, 2130969061, 2130969062, 2130969063,
        2130969064, 2130969071, 2130969072, 2130969073, 2130969074, 2130969409, 2130969410, 2130969411,
        2130969412, 2130969413, 2130969422, 2130969423, 2130969424, 2130969438, 2130969439, 2130969440,
        2130969492, 2130969495, 2130969539, 2130969540, 2130969541, 2130969542, 2130969543, 2130969566,
        2130969567, 2130969568};
    /**
     * ATTR_SET_37 is the last set, and INDEX_0 to INDEX_2 cover its three values.
     */
    public static final int[] ATTR_SET_37 = {16842804, 2130968964, 2130968965};
}
