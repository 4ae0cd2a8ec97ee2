/*
 * Holds fixed integer tables with no methods: named int positions, and named int arrays of large
 * int values, all public and static, so callers read them directly through the class name. A
 * position constant means something only when used with the array it indexes. The same position
 * value recurs under many names, and the same element value recurs across arrays at different
 * positions. Nothing here ties a position to its array, so that pairing lives in the calling code,
 * and each position must stay below its array's length.
 */
package app.resources;

/**
 * Declared abstract and given only static members, so writing new ResourceIds() does not compile
 * and no instance is ever needed; every read goes through the class name.
 */
public abstract class ResourceIds {
    /**
     * Each static final int initialised with a literal is a compile-time constant that javac
     * copies into every class reading it. Changing a value here therefore reaches callers only
     * once they are recompiled; stale compiled callers keep the old number. A0 = 14 names the
     * fifteenth element, so the array it is used with needs at least 15 entries.
     */
    public static final int ATTR_INDEX_A0 = 14;
    public static final int ATTR_INDEX_A1 = 15;
    /**
     * Low positions such as 1 and 2 select the second and third elements. They fit any array of at
     * least two or three entries, so a wrong pairing with a short array fails quietly here rather
     * than with an exception.
     */
    public static final int ATTR_INDEX_A3 = 1;
    public static final int ATTR_INDEX_A4 = 2;
    public static final int ATTR_INDEX_A7 = 41;
    /**
     * B0 holds 15, the same number as A1 above. Equal values under different names do not make the
     * names interchangeable, because each reads a different slot only in terms of its own array.
     */
    public static final int ATTR_INDEX_B0 = 15;
    public static final int ATTR_INDEX_B1 = 16;
    public static final int ATTR_INDEX_B3 = 2;
    public static final int ATTR_INDEX_B4 = 3;
    public static final int ATTR_INDEX_B7 = 42;
    public static final int ATTR_INDEX_C0 = 16;
    public static final int ATTR_INDEX_C1 = 17;
    public static final int ATTR_INDEX_C3 = 3;
    public static final int ATTR_INDEX_C4 = 4;
    /**
     * A position of 0 reads the first element. It works with every non-empty array below but
     * throws ArrayIndexOutOfBoundsException against the two zero-length arrays, STYLEABLE_d and
     * STYLEABLE_z.
     */
    public static final int ATTR_INDEX_C6 = 0;
    public static final int ATTR_INDEX_C7 = 43;
    public static final int ATTR_INDEX_D0 = 17;
    public static final int ATTR_INDEX_D1 = 18;
    public static final int ATTR_INDEX_D3 = 4;
    /**
     * D5 and D6 restart at 0 and 1 while D3 holds 4, so the digit suffix does not predict the
     * value. Look each one up rather than deriving it from a neighbour.
     */
    public static final int ATTR_INDEX_D5 = 0;
    public static final int ATTR_INDEX_D6 = 1;
    public static final int ATTR_INDEX_D7 = 44;
    public static final int ATTR_INDEX_E0 = 18;
    public static final int ATTR_INDEX_E1 = 19;
    /**
     * E3 is 6 while D3 is 4; nothing is named with the 3 suffix and the value 5 between them.
     * Computing one position from another by adding 1 would therefore read the wrong element.
     */
    public static final int ATTR_INDEX_E3 = 6;
    public static final int ATTR_INDEX_E6 = 2;
    public static final int ATTR_INDEX_E7 = 45;
    public static final int ATTR_INDEX_F0 = 19;
    public static final int ATTR_INDEX_F1 = 20;
    public static final int ATTR_INDEX_F3 = 7;
    public static final int ATTR_INDEX_F6 = 3;
    public static final int ATTR_INDEX_F7 = 46;
    public static final int ATTR_INDEX_G0 = 20;
    public static final int ATTR_INDEX_G1 = 21;
    public static final int ATTR_INDEX_G3 = 8;
    public static final int ATTR_INDEX_G6 = 4;
    /**
     * Across A7 to G7 the values run 41 to 47, one apart. The run continues only through O7 = 55,
     * as the jump at P7 below shows.
     */
    public static final int ATTR_INDEX_G7 = 47;
    public static final int ATTR_INDEX_H0 = 21;
    public static final int ATTR_INDEX_H1 = 22;
    public static final int ATTR_INDEX_H3 = 9;
    public static final int ATTR_INDEX_H6 = 5;
    public static final int ATTR_INDEX_H7 = 48;
    public static final int ATTR_INDEX_I0 = 22;
    public static final int ATTR_INDEX_I1 = 23;
    public static final int ATTR_INDEX_I5 = 0;
    public static final int ATTR_INDEX_I6 = 6;
    public static final int ATTR_INDEX_I7 = 49;
    public static final int ATTR_INDEX_J0 = 23;
    public static final int ATTR_INDEX_J3 = 0;
    public static final int ATTR_INDEX_J6 = 7;
    public static final int ATTR_INDEX_J7 = 50;
    /**
     * The single-letter names K through Z hold 0 through 15, one apart. Used together they need an
     * array of at least 16 entries, since Z reads index 15.
     */
    public static final int ATTR_INDEX_K = 0;
    public static final int ATTR_INDEX_K0 = 24;
    /**
     * K1 is 0 while K0 is 24 and K is also 0. Three names beginning with the same letter point at
     * three unrelated slots.
     */
    public static final int ATTR_INDEX_K1 = 0;
    public static final int ATTR_INDEX_K3 = 1;
    public static final int ATTR_INDEX_K5 = 0;
    public static final int ATTR_INDEX_K6 = 8;
    public static final int ATTR_INDEX_K7 = 51;
    public static final int ATTR_INDEX_L = 1;
    public static final int ATTR_INDEX_L0 = 25;
    public static final int ATTR_INDEX_L1 = 1;
    public static final int ATTR_INDEX_L3 = 2;
    public static final int ATTR_INDEX_L6 = 9;
    public static final int ATTR_INDEX_L7 = 52;
    public static final int ATTR_INDEX_M = 2;
    public static final int ATTR_INDEX_M0 = 26;
    public static final int ATTR_INDEX_M3 = 3;
    public static final int ATTR_INDEX_M6 = 10;
    public static final int ATTR_INDEX_M7 = 53;
    public static final int ATTR_INDEX_N = 3;
    public static final int ATTR_INDEX_N0 = 27;
    public static final int ATTR_INDEX_N3 = 4;
    /**
     * N6 is 12 after M6 = 10. The value 11 sits under Z6 further down and 13 appears under no
     * 6-suffixed name, so the 6-suffixed names are not one contiguous run in name order.
     */
    public static final int ATTR_INDEX_N6 = 12;
    public static final int ATTR_INDEX_N7 = 54;
    public static final int ATTR_INDEX_O = 4;
    public static final int ATTR_INDEX_O0 = 28;
    public static final int ATTR_INDEX_O3 = 5;
    public static final int ATTR_INDEX_O5 = 0;
    public static final int ATTR_INDEX_O6 = 14;
    public static final int ATTR_INDEX_O7 = 55;
    public static final int ATTR_INDEX_P = 5;
    public static final int ATTR_INDEX_P0 = 29;
    public static final int ATTR_INDEX_P3 = 6;
    public static final int ATTR_INDEX_P5 = 1;
    /**
     * P7 jumps to 62 after O7 = 55, so positions 56 through 61 have no 7-suffixed name. Code that
     * iterates these constants cannot assume the slots in between are covered.
     */
    public static final int ATTR_INDEX_P7 = 62;
    public static final int ATTR_INDEX_Q = 6;
    public static final int ATTR_INDEX_Q0 = 30;
    public static final int ATTR_INDEX_Q3 = 7;
    public static final int ATTR_INDEX_Q4 = 0;
    public static final int ATTR_INDEX_Q5 = 2;
    /**
     * Q6 restarts at 0 after O6 = 14, and S6 is 0 again. A value of 0 here means only the first
     * element of whichever array the caller pairs it with.
     */
    public static final int ATTR_INDEX_Q6 = 0;
    public static final int ATTR_INDEX_Q7 = 63;
    public static final int ATTR_INDEX_R = 7;
    public static final int ATTR_INDEX_R0 = 31;
    public static final int ATTR_INDEX_R3 = 8;
    public static final int ATTR_INDEX_R4 = 1;
    public static final int ATTR_INDEX_R5 = 3;
    public static final int ATTR_INDEX_R7 = 64;
    public static final int ATTR_INDEX_S = 8;
    public static final int ATTR_INDEX_S0 = 32;
    public static final int ATTR_INDEX_S3 = 9;
    public static final int ATTR_INDEX_S4 = 2;
    public static final int ATTR_INDEX_S5 = 4;
    public static final int ATTR_INDEX_S6 = 0;
    public static final int ATTR_INDEX_S7 = 65;
    public static final int ATTR_INDEX_T = 9;
    public static final int ATTR_INDEX_T0 = 33;
    /**
     * T2 through Y2 hold 0 through 5, and lower-case names with the same suffix continue the count
     * further down. Check the actual value rather than the letter order.
     */
    public static final int ATTR_INDEX_T2 = 0;
    public static final int ATTR_INDEX_T4 = 3;
    public static final int ATTR_INDEX_T5 = 5;
    public static final int ATTR_INDEX_T6 = 1;
    public static final int ATTR_INDEX_T7 = 66;
    public static final int ATTR_INDEX_U = 10;
    public static final int ATTR_INDEX_U0 = 34;
    public static final int ATTR_INDEX_U2 = 1;
    public static final int ATTR_INDEX_U4 = 4;
    public static final int ATTR_INDEX_U5 = 6;
    public static final int ATTR_INDEX_U6 = 2;
    public static final int ATTR_INDEX_U7 = 67;
    public static final int ATTR_INDEX_V = 11;
    public static final int ATTR_INDEX_V0 = 35;
    public static final int ATTR_INDEX_V2 = 2;
    public static final int ATTR_INDEX_V3 = 0;
    public static final int ATTR_INDEX_V4 = 5;
    public static final int ATTR_INDEX_V5 = 7;
    public static final int ATTR_INDEX_V6 = 3;
    public static final int ATTR_INDEX_V7 = 68;
    public static final int ATTR_INDEX_W = 12;
    public static final int ATTR_INDEX_W0 = 36;
    public static final int ATTR_INDEX_W2 = 3;
    public static final int ATTR_INDEX_W3 = 1;
    public static final int ATTR_INDEX_W4 = 6;
    public static final int ATTR_INDEX_W5 = 8;
    public static final int ATTR_INDEX_W6 = 4;
    public static final int ATTR_INDEX_W7 = 69;
    public static final int ATTR_INDEX_X = 13;
    public static final int ATTR_INDEX_X0 = 37;
    public static final int ATTR_INDEX_X2 = 4;
    public static final int ATTR_INDEX_X3 = 2;
    public static final int ATTR_INDEX_X4 = 7;
    public static final int ATTR_INDEX_X5 = 9;
    public static final int ATTR_INDEX_X6 = 5;
    public static final int ATTR_INDEX_X7 = 70;
    public static final int ATTR_INDEX_Y = 14;
    /**
     * Y0 is 39 after X0 = 37, so 38 has no upper-case 0-suffixed name. The upper-case 0-suffixed
     * series ends at Z0 = 40.
     */
    public static final int ATTR_INDEX_Y0 = 39;
    public static final int ATTR_INDEX_Y2 = 5;
    public static final int ATTR_INDEX_Y3 = 3;
    public static final int ATTR_INDEX_Y4 = 8;
    public static final int ATTR_INDEX_Y6 = 6;
    public static final int ATTR_INDEX_Y7 = 71;
    public static final int ATTR_INDEX_Z = 15;
    public static final int ATTR_INDEX_Z0 = 40;
    public static final int ATTR_INDEX_Z1 = 0;
    public static final int ATTR_INDEX_Z3 = 4;
    public static final int ATTR_INDEX_Z4 = 9;
    public static final int ATTR_INDEX_Z6 = 11;
    public static final int ATTR_INDEX_Z7 = 72;
    /**
     * a0 restarts at 16 after Z0 = 40; lower-case and upper-case names with the same suffix are
     * separate series with overlapping numbers.
     */
    public static final int ATTR_INDEX_a0 = 16;
    public static final int ATTR_INDEX_a1 = 41;
    public static final int ATTR_INDEX_a2 = 1;
    public static final int ATTR_INDEX_a3 = 0;
    public static final int ATTR_INDEX_a4 = 6;
    public static final int ATTR_INDEX_a5 = 10;
    public static final int ATTR_INDEX_a6 = 2;
    /**
     * a7 is 12 while Z7 is 72, so case alone changes the slot by 60 places here. Treat every name
     * as an independent number.
     */
    public static final int ATTR_INDEX_a7 = 12;
    /**
     * a8 through j8 hold 75 through 84, the largest positions in this class. j8 = 84 needs an
     * array of at least 85 entries, which only the longest arrays below reach.
     */
    public static final int ATTR_INDEX_a8 = 75;
    public static final int ATTR_INDEX_b0 = 17;
    public static final int ATTR_INDEX_b3 = 1;
    public static final int ATTR_INDEX_b4 = 7;
    public static final int ATTR_INDEX_b5 = 11;
    public static final int ATTR_INDEX_b6 = 3;
    public static final int ATTR_INDEX_b7 = 13;
    public static final int ATTR_INDEX_b8 = 76;
    public static final int ATTR_INDEX_c0 = 18;
    public static final int ATTR_INDEX_c2 = 0;
    public static final int ATTR_INDEX_c3 = 2;
    public static final int ATTR_INDEX_c4 = 8;
    public static final int ATTR_INDEX_c5 = 12;
    public static final int ATTR_INDEX_c6 = 4;
    public static final int ATTR_INDEX_c7 = 14;
    public static final int ATTR_INDEX_c8 = 77;
    public static final int ATTR_INDEX_d0 = 19;
    public static final int ATTR_INDEX_d2 = 1;
    public static final int ATTR_INDEX_d3 = 3;
    public static final int ATTR_INDEX_d4 = 9;
    public static final int ATTR_INDEX_d5 = 13;
    public static final int ATTR_INDEX_d6 = 5;
    public static final int ATTR_INDEX_d7 = 15;
    public static final int ATTR_INDEX_d8 = 78;
    public static final int ATTR_INDEX_e0 = 20;
    public static final int ATTR_INDEX_e1 = 0;
    public static final int ATTR_INDEX_e2 = 2;
    public static final int ATTR_INDEX_e3 = 4;
    public static final int ATTR_INDEX_e4 = 10;
    public static final int ATTR_INDEX_e5 = 14;
    public static final int ATTR_INDEX_e6 = 6;
    public static final int ATTR_INDEX_e7 = 16;
    public static final int ATTR_INDEX_e8 = 79;
    public static final int ATTR_INDEX_f0 = 21;
    public static final int ATTR_INDEX_f1 = 1;
    public static final int ATTR_INDEX_f2 = 3;
    public static final int ATTR_INDEX_f3 = 5;
    public static final int ATTR_INDEX_f5 = 15;
    public static final int ATTR_INDEX_f7 = 17;
    public static final int ATTR_INDEX_f8 = 80;
    public static final int ATTR_INDEX_g0 = 23;
    public static final int ATTR_INDEX_g2 = 4;
    public static final int ATTR_INDEX_g3 = 6;
    public static final int ATTR_INDEX_g5 = 16;
    public static final int ATTR_INDEX_g7 = 18;
    public static final int ATTR_INDEX_g8 = 81;
    public static final int ATTR_INDEX_h1 = 0;
    public static final int ATTR_INDEX_h2 = 5;
    public static final int ATTR_INDEX_h3 = 7;
    public static final int ATTR_INDEX_h5 = 17;
    public static final int ATTR_INDEX_h7 = 19;
    public static final int ATTR_INDEX_h8 = 82;
    public static final int ATTR_INDEX_i1 = 1;
    public static final int ATTR_INDEX_i2 = 6;
    public static final int ATTR_INDEX_i3 = 8;
    public static final int ATTR_INDEX_i4 = 0;
    public static final int ATTR_INDEX_i5 = 18;
    public static final int ATTR_INDEX_i6 = 0;
    public static final int ATTR_INDEX_i7 = 20;
    public static final int ATTR_INDEX_i8 = 83;
    public static final int ATTR_INDEX_j1 = 2;
    public static final int ATTR_INDEX_j2 = 7;
    public static final int ATTR_INDEX_j3 = 9;
    public static final int ATTR_INDEX_j4 = 1;
    public static final int ATTR_INDEX_j5 = 19;
    public static final int ATTR_INDEX_j6 = 1;
    public static final int ATTR_INDEX_j7 = 21;
    public static final int ATTR_INDEX_j8 = 84;
    public static final int ATTR_INDEX_k2 = 8;
    public static final int ATTR_INDEX_k3 = 10;
    public static final int ATTR_INDEX_k5 = 20;
    public static final int ATTR_INDEX_k6 = 2;
    public static final int ATTR_INDEX_k7 = 25;
    /**
     * ATTR_INDEX_l is 0, and l1, l4 and l8 are 0 as well. Four names with the same letter share
     * the value 0, yet each is meant for its own array.
     */
    public static final int ATTR_INDEX_l = 0;
    public static final int ATTR_INDEX_l1 = 0;
    public static final int ATTR_INDEX_l2 = 9;
    public static final int ATTR_INDEX_l3 = 11;
    public static final int ATTR_INDEX_l4 = 0;
    public static final int ATTR_INDEX_l5 = 21;
    public static final int ATTR_INDEX_l6 = 3;
    public static final int ATTR_INDEX_l7 = 26;
    /**
     * l8, m8 and n8 hold 0, 1 and 2, a separate low run beside the 75 to 84 run of a8 through j8
     * above.
     */
    public static final int ATTR_INDEX_l8 = 0;
    public static final int ATTR_INDEX_m = 1;
    public static final int ATTR_INDEX_m0 = 0;
    public static final int ATTR_INDEX_m1 = 1;
    public static final int ATTR_INDEX_m2 = 10;
    public static final int ATTR_INDEX_m3 = 12;
    public static final int ATTR_INDEX_m4 = 1;
    public static final int ATTR_INDEX_m5 = 22;
    public static final int ATTR_INDEX_m6 = 4;
    public static final int ATTR_INDEX_m7 = 27;
    public static final int ATTR_INDEX_m8 = 1;
    public static final int ATTR_INDEX_n = 2;
    public static final int ATTR_INDEX_n0 = 1;
    public static final int ATTR_INDEX_n1 = 2;
    public static final int ATTR_INDEX_n2 = 11;
    public static final int ATTR_INDEX_n3 = 13;
    public static final int ATTR_INDEX_n5 = 23;
    public static final int ATTR_INDEX_n6 = 5;
    public static final int ATTR_INDEX_n7 = 28;
    public static final int ATTR_INDEX_n8 = 2;
    public static final int ATTR_INDEX_o = 3;
    public static final int ATTR_INDEX_o0 = 2;
    public static final int ATTR_INDEX_o1 = 3;
    public static final int ATTR_INDEX_o2 = 12;
    public static final int ATTR_INDEX_o3 = 14;
    public static final int ATTR_INDEX_o5 = 24;
    public static final int ATTR_INDEX_o6 = 6;
    public static final int ATTR_INDEX_o7 = 29;
    public static final int ATTR_INDEX_p = 4;
    public static final int ATTR_INDEX_p0 = 3;
    public static final int ATTR_INDEX_p1 = 4;
    public static final int ATTR_INDEX_p2 = 15;
    /**
     * p2 and p3 both hold 15, and o2 is 12 while o3 is 14. Names that differ only in their suffix
     * can be equal or far apart.
     */
    public static final int ATTR_INDEX_p3 = 15;
    public static final int ATTR_INDEX_p4 = 0;
    public static final int ATTR_INDEX_p5 = 25;
    public static final int ATTR_INDEX_p6 = 7;
    public static final int ATTR_INDEX_p7 = 30;
    public static final int ATTR_INDEX_q = 5;
    public static final int ATTR_INDEX_q0 = 4;
    public static final int ATTR_INDEX_q1 = 5;
    public static final int ATTR_INDEX_q2 = 16;
    public static final int ATTR_INDEX_q3 = 16;
    public static final int ATTR_INDEX_q4 = 1;
    public static final int ATTR_INDEX_q5 = 26;
    public static final int ATTR_INDEX_q6 = 8;
    public static final int ATTR_INDEX_q7 = 31;
    public static final int ATTR_INDEX_r = 6;
    public static final int ATTR_INDEX_r0 = 5;
    public static final int ATTR_INDEX_r1 = 6;
    /**
     * r3 is 19 after q3 = 16; positions 17 and 18 have no 3-suffixed name in this stretch.
     */
    public static final int ATTR_INDEX_r3 = 19;
    public static final int ATTR_INDEX_r4 = 2;
    public static final int ATTR_INDEX_r5 = 27;
    public static final int ATTR_INDEX_r6 = 9;
    public static final int ATTR_INDEX_r7 = 32;
    public static final int ATTR_INDEX_s = 7;
    public static final int ATTR_INDEX_s0 = 6;
    public static final int ATTR_INDEX_s1 = 7;
    public static final int ATTR_INDEX_s2 = 0;
    public static final int ATTR_INDEX_s3 = 20;
    public static final int ATTR_INDEX_s5 = 30;
    public static final int ATTR_INDEX_s7 = 33;
    public static final int ATTR_INDEX_t = 8;
    public static final int ATTR_INDEX_t0 = 7;
    public static final int ATTR_INDEX_t1 = 8;
    public static final int ATTR_INDEX_t3 = 21;
    public static final int ATTR_INDEX_t4 = 0;
    public static final int ATTR_INDEX_t5 = 31;
    public static final int ATTR_INDEX_t7 = 34;
    public static final int ATTR_INDEX_u0 = 8;
    public static final int ATTR_INDEX_u1 = 9;
    public static final int ATTR_INDEX_u4 = 1;
    public static final int ATTR_INDEX_u5 = 32;
    public static final int ATTR_INDEX_u7 = 35;
    public static final int ATTR_INDEX_v0 = 9;
    public static final int ATTR_INDEX_v1 = 10;
    public static final int ATTR_INDEX_v3 = 0;
    public static final int ATTR_INDEX_v4 = 2;
    public static final int ATTR_INDEX_v5 = 33;
    public static final int ATTR_INDEX_v7 = 36;
    /**
     * w, x and y restart at 0, 1 and 2 after t = 8. Together with the run from l to t, they form a
     * second lower-case single-letter series.
     */
    public static final int ATTR_INDEX_w = 0;
    public static final int ATTR_INDEX_w0 = 10;
    public static final int ATTR_INDEX_w1 = 11;
    public static final int ATTR_INDEX_w3 = 1;
    public static final int ATTR_INDEX_w5 = 34;
    public static final int ATTR_INDEX_w7 = 37;
    public static final int ATTR_INDEX_x = 1;
    public static final int ATTR_INDEX_x0 = 11;
    public static final int ATTR_INDEX_x1 = 12;
    public static final int ATTR_INDEX_x2 = 0;
    public static final int ATTR_INDEX_x3 = 2;
    public static final int ATTR_INDEX_x7 = 38;
    public static final int ATTR_INDEX_y = 2;
    public static final int ATTR_INDEX_y0 = 12;
    public static final int ATTR_INDEX_y1 = 13;
    public static final int ATTR_INDEX_y2 = 1;
    public static final int ATTR_INDEX_y3 = 3;
    public static final int ATTR_INDEX_y4 = 0;
    public static final int ATTR_INDEX_y7 = 39;
    public static final int ATTR_INDEX_z0 = 13;
    public static final int ATTR_INDEX_z1 = 14;
    public static final int ATTR_INDEX_z2 = 2;
    public static final int ATTR_INDEX_z4 = 1;
    public static final int ATTR_INDEX_z7 = 40;
    /**
     * Twenty-nine values in ascending order, so the only valid positions are 0 through 28;
     * position 41 would throw. Each value is within int range, up to 2130969832, below
     * Integer.MAX_VALUE 2147483647, so no literal overflows. The value 2130969000 sits at position
     * 12 here.
     */
    public static final int[] STYLEABLE_a = {2130968651, 2130968658, 2130968659, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968946, 2130968965, 2130968969, 2130969000, 2130969124, 2130969132, 2130969139, 2130969140, 2130969144, 2130969172, 2130969197, 2130969330, 2130969459, 2130969511, 2130969521, 2130969522, 2130969671, 2130969675, 2130969818, 2130969832};
    /**
     * A one-element array accepts only position 0. The same value, 16842931, also opens
     * STYLEABLE_T1, STYLEABLE_N2 and STYLEABLE_P4, each at position 0.
     */
    public static final int[] STYLEABLE_b = {16842931};
    /**
     * The single value 16843071 also appears at position 0 of STYLEABLE_j0 and at position 11 of
     * STYLEABLE_O1. Finding a value's slot means searching the specific array, not reusing a known
     * index.
     */
    public static final int[] STYLEABLE_c = {16843071};
    /**
     * Zero-length array: length is 0, a for-each loop over it runs no times, and any index access
     * throws ArrayIndexOutOfBoundsException. Each new int[0] is a separate object, so STYLEABLE_d
     * == STYLEABLE_z is false even though both are empty.
     */
    public static final int[] STYLEABLE_d = new int[0];
    /**
     * Shares its first two values with STYLEABLE_a at positions 0 and 1. From there the positions
     * drift: 2130969124 is at index 3 here but at index 13 in STYLEABLE_a.
     */
    public static final int[] STYLEABLE_e = {2130968651, 2130968658, 2130968814, 2130969124, 2130969675, 2130969832};
    public static final int[] STYLEABLE_f = {2130969030, 2130969178};
    public static final int[] STYLEABLE_g = {16842994, 2130968726, 2130968729, 2130969319, 2130969320, 2130969454, 2130969606, 2130969614};
    /**
     * Holds the same six values, in the same order, as STYLEABLE_u6. The two are distinct objects,
     * so a reference comparison yields false, while java.util.Arrays.equals yields true.
     */
    public static final int[] STYLEABLE_h = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] STYLEABLE_i = {16842960, 16843161};
    public static final int[] STYLEABLE_j = {16843161, 16843849, 16843850, 16843851};
    /**
     * The values below 17 million come first, followed by the larger ones, all in ascending order.
     * Positions 0 to 2 hold the small values and 3 to 8 the large ones.
     */
    public static final int[] STYLEABLE_k = {16842964, 16843919, 16844096, 2130969000, 2130969031, 2130969308, 2130969309, 2130969310, 2130969661};
    public static final int[] STYLEABLE_u = {2130969652, 2130969653, 2130969657, 2130969658};
    public static final int[] STYLEABLE_v = {2130969303, 2130969304, 2130969305};
    /**
     * A second zero-length array, separate from STYLEABLE_d; the same empty-input behaviour
     * applies.
     */
    public static final int[] STYLEABLE_z = new int[0];
    public static final int[] STYLEABLE_A = {16843033, 2130969641, 2130969815, 2130969816};
    public static final int[] STYLEABLE_B = {16843074, 2130969809, 2130969810, 2130969811};
    public static final int[] STYLEABLE_C = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] STYLEABLE_D = {16842804, 2130968645, 2130968646, 2130968647, 2130968648, 2130968649, 2130968981, 2130968982, 2130968983, 2130968984, 2130968986, 2130968987, 2130968988, 2130968989, 2130969006, 2130969063, 2130969099, 2130969108, 2130969223, 2130969312, 2130969726, 2130969782};
    /**
     * The largest value here, 2130969899, is still about 16.5 million below Integer.MAX_VALUE. The
     * first two entries are the only ones below 17 million, so index 0 and index 1 read them.
     */
    public static final int[] STYLEABLE_E = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968614, 2130968619, 2130968620, 2130968621, 2130968622, 2130968641, 2130968699, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968731, 2130968732, 2130968758, 2130968769, 2130968828, 2130968829, 2130968830, 2130968832, 2130968833, 2130968834, 2130968835, 2130968860, 2130968862, 2130968884, 2130968915, 2130968962, 2130968963, 2130968964, 2130968971, 2130968976, 2130968993, 2130968994, 2130968997, 2130968998, 2130968999, 2130969139, 2130969165, 2130969315, 2130969316, 2130969317, 2130969318, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969488, 2130969489, 2130969490, 2130969510, 2130969512, 2130969547, 2130969549, 2130969550, 2130969551, 2130969576, 2130969577, 2130969578, 2130969579, 2130969632, 2130969633, 2130969683, 2130969749, 2130969751, 2130969752, 2130969753, 2130969755, 2130969756, 2130969757, 2130969758, 2130969770, 2130969771, 2130969835, 2130969836, 2130969838, 2130969839, 2130969876, 2130969890, 2130969891, 2130969892, 2130969893, 2130969894, 2130969895, 2130969896, 2130969897, 2130969898, 2130969899};
    public static final int[] STYLEABLE_F = {2130968652, 2130968662, 2130968663, 2130968664, 2130968665, 2130968666, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130969141, 2130969142, 2130969386, 2130969466, 2130969468, 2130969873, 2130969874};
    public static final int[] STYLEABLE_G = {16843065, 2130969129, 2130969173, 2130969398, 2130969596, 2130969599, 2130969847, 2130969850, 2130969855};
    public static final int[] STYLEABLE_H = {2130968618, 2130968660, 2130969000, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969133, 2130969394, 2130969458, 2130969481, 2130969483, 2130969484, 2130969561};
    public static final int[] STYLEABLE_I = {16843072, 2130968890, 2130969191};
    public static final int[] STYLEABLE_J = {16843039, 16843040, 16843840, 2130968660, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968689, 2130968690, 2130968691, 2130968692, 2130969117, 2130969335, 2130969336, 2130969337, 2130969481, 2130969483, 2130969484, 2130969487, 2130969583, 2130969591, 2130969595};
    public static final int[] STYLEABLE_h0 = {2130968623};
    public static final int[] STYLEABLE_i0 = {2130969546, 2130969594};
    public static final int[] STYLEABLE_j0 = {16843071, 16843072, 2130968735, 2130968736, 2130968737, 2130968739, 2130968740, 2130968741, 2130968906, 2130968907, 2130968909, 2130968910, 2130968912};
    public static final int[] STYLEABLE_k0 = {16843016, 2130968755, 2130968756, 2130968757};
    public static final int[] STYLEABLE_l0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968761, 2130968762, 2130968766, 2130968767, 2130968770, 2130968771, 2130968772, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968785, 2130968786, 2130968787, 2130968789, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130969019, 2130969130, 2130969148, 2130969156, 2130969563, 2130969583, 2130969591, 2130969602, 2130969772, 2130969788};
    public static final int[] STYLEABLE_b1 = {2130968760, 2130968781, 2130968782, 2130968783, 2130969580, 2130969615, 2130969616};
    public static final int[] STYLEABLE_c1 = {2130969174, 2130969176, 2130969177};
    public static final int[] STYLEABLE_d1 = {2130968803, 2130968806};
    public static final int[] STYLEABLE_g1 = {2130968804, 2130969366, 2130969581};
    public static final int[] STYLEABLE_k1 = {2130968818, 2130968819, 2130968820, 2130968913, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969048, 2130969110, 2130969389, 2130969570, 2130969572, 2130969662, 2130969818, 2130969820, 2130969821, 2130969828, 2130969831, 2130969834};
    public static final int[] STYLEABLE_J1 = {2130969233, 2130969234};
    public static final int[] STYLEABLE_M1 = {16843173, 16843551, 16844359, 2130968624, 2130969219};
    public static final int[] STYLEABLE_N1 = {16843015, 2130968723, 2130968733, 2130968734};
    /**
     * Shares long runs with STYLEABLE_P1, STYLEABLE_R1 and STYLEABLE_L2, such as the stretch
     * starting at 2130969235. The runs begin at different offsets in each array, so a position
     * into one cannot be reused for another.
     */
    public static final int[] STYLEABLE_O1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968627, 2130968630, 2130968678, 2130968679, 2130968680, 2130968754, 2130968895, 2130968896, 2130968980, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969119, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969294, 2130969307, 2130969448, 2130969449, 2130969496, 2130969503, 2130969508, 2130969541, 2130969542, 2130969543, 2130969858, 2130969860, 2130969862, 2130969881};
    public static final int[] STYLEABLE_P1 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968678, 2130968679, 2130968680, 2130968754, 2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968892, 2130968895, 2130968896, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969119, 2130969226, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969294, 2130969302, 2130969307};
    public static final int[] STYLEABLE_Q1 = {2130968898, 2130969507};
    /**
     * Almost the same list as STYLEABLE_O1, but 16843189 and 16843190 are inserted after 16843072.
     * From there every shared value sits two slots later: 16843551 is at index 13 in STYLEABLE_O1
     * and at index 15 here.
     */
    public static final int[] STYLEABLE_R1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968627, 2130968630, 2130968678, 2130968679, 2130968680, 2130968754, 2130968891, 2130968895, 2130968896, 2130968961, 2130968980, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969119, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969277, 2130969278, 2130969279, 2130969280, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969294, 2130969307, 2130969448, 2130969449, 2130969496, 2130969503, 2130969508, 2130969543, 2130969860, 2130969862};
    public static final int[] STYLEABLE_S1 = {2130969218, 2130969660};
    public static final int[] STYLEABLE_T1 = {16842931, 2130969229, 2130969230, 2130969232, 2130969281, 2130969292, 2130969293};
    public static final int[] STYLEABLE_U1 = {2130968639, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968947, 2130968948, 2130968949, 2130969396};
    public static final int[] STYLEABLE_V1 = {2130968635, 2130968636, 2130968677, 2130968827, 2130968985, 2130969116, 2130969631, 2130969794};
    /**
     * A single-element array whose value, 2130969000, also appears at position 1 of STYLEABLE_X1
     * and position 12 of STYLEABLE_a.
     */
    public static final int[] STYLEABLE_W1 = {2130969000};
    public static final int[] STYLEABLE_X1 = {2130968817, 2130969000, 2130969041, 2130969042, 2130969130, 2130969602, 2130969607};
    public static final int[] STYLEABLE_Y1 = {2130968681, 2130968682};
    public static final int[] STYLEABLE_b2 = {16842766, 2130968660, 2130968661, 2130968696, 2130969000, 2130969019, 2130969056, 2130969057, 2130969130, 2130969143, 2130969388, 2130969520, 2130969563, 2130969583, 2130969591, 2130969602, 2130969869};
    /**
     * Single value 2130968681, equal to element 0 of STYLEABLE_Y1, which also carries 2130968682
     * at position 1.
     */
    public static final int[] STYLEABLE_r2 = {2130968681};
    public static final int[] STYLEABLE_t2 = {2130969208, 2130969313};
    public static final int[] STYLEABLE_u2 = {2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106};
    public static final int[] STYLEABLE_v2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969098, 2130969107, 2130969108, 2130969109, 2130969867};
    public static final int[] STYLEABLE_w2 = {16843017, 16843264, 2130969112};
    public static final int[] STYLEABLE_A2 = {16842755, 16842960, 16842961};
    public static final int[] STYLEABLE_B2 = {16842755, 16842961};
    public static final int[] STYLEABLE_C2 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] STYLEABLE_D2 = {16843173, 16844052};
    public static final int[] STYLEABLE_E2 = {2130968626, 2130968693, 2130968717, 2130968914, 2130968937, 2130969166, 2130969167, 2130969168, 2130969170, 2130969478, 2130969565, 2130969566, 2130969567, 2130969883};
    public static final int[] STYLEABLE_F2 = {2130969335, 2130969336, 2130969337, 2130969481, 2130969483, 2130969484, 2130969487};
    /**
     * Starts 16843551, 16843552, 16843553, 16843554. STYLEABLE_H2 below lacks the middle two, so
     * 16843554 is at index 3 here but at index 1 there.
     */
    public static final int[] STYLEABLE_G2 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968939, 2130969113, 2130969448, 2130969450, 2130969858, 2130969860, 2130969862};
    /**
     * Same length as STYLEABLE_J2, 21 entries, and identical for the first 16. Index 16 holds
     * 2130969885 here and 2130969884 there, so the arrays are not interchangeable even though they
     * look alike.
     */
    public static final int[] STYLEABLE_H2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968939, 2130969113, 2130969448, 2130969450, 2130969860, 2130969862, 2130969885, 2130969886, 2130969887, 2130969888, 2130969889};
    public static final int[] STYLEABLE_I2 = {2130968939, 2130968980, 2130969113, 2130969216, 2130969450, 2130969496, 2130969498, 2130969499, 2130969500, 2130969501, 2130969617, 2130969860};
    public static final int[] STYLEABLE_J2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968939, 2130969113, 2130969448, 2130969450, 2130969860, 2130969862, 2130969884, 2130969885, 2130969886, 2130969887, 2130969888};
    public static final int[] STYLEABLE_K2 = {2130969113, 2130969450, 2130969451, 2130969452, 2130969469, 2130969471, 2130969472, 2130969864, 2130969865, 2130969866, 2130969878, 2130969879, 2130969880};
    public static final int[] STYLEABLE_L2 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968678, 2130968679, 2130968680, 2130968754, 2130968895, 2130968896, 2130969119, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969294, 2130969307, 2130969387, 2130969391, 2130969397, 2130969401};
    public static final int[] STYLEABLE_M2 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968969, 2130968974, 2130969392, 2130969600};
    public static final int[] STYLEABLE_N2 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] STYLEABLE_O2 = {2130969171, 2130969175};
    public static final int[] STYLEABLE_P2 = {16843436, 16843437};
    public static final int[] STYLEABLE_Q2 = {2130968653, 2130968654, 2130968655, 2130968656};
    public static final int[] STYLEABLE_R2 = {2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343};
    public static final int[] STYLEABLE_S2 = {16843296, 16843916, 2130969610, 2130969611, 2130969612, 2130969613};
    public static final int[] STYLEABLE_Z2 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968660, 2130968661, 2130968923, 2130969000, 2130969144, 2130969150, 2130969152, 2130969154, 2130969157, 2130969158, 2130969563, 2130969583, 2130969591, 2130969663, 2130969664, 2130969833};
    public static final int[] STYLEABLE_u3 = {16842766, 2130968759, 2130969580, 2130969616};
    public static final int[] STYLEABLE_z3 = {16843277, 2130968950, 2130968951, 2130968952, 2130968953, 2130969465, 2130969548, 2130969919, 2130969920, 2130969921};
    public static final int[] STYLEABLE_I3 = {16843191, 16843192, 16843193, 16843194, 2130969189, 2130969201, 2130969202, 2130969209, 2130969210, 2130969214};
    public static final int[] STYLEABLE_T3 = {16843237, 2130968738, 2130968761, 2130968763, 2130968764, 2130968765, 2130968766, 2130969563, 2130969583, 2130969591, 2130969654, 2130969663, 2130969664};
    public static final int[] STYLEABLE_U3 = {16843015, 2130968723, 2130968725, 2130968727, 2130968728, 2130968733, 2130968753, 2130968768, 2130969020, 2130969027, 2130969871};
    public static final int[] STYLEABLE_f4 = {2130969655, 2130969656};
    public static final int[] STYLEABLE_g4 = {2130968970, 2130968972, 2130968973, 2130968975, 2130969224};
    public static final int[] STYLEABLE_h4 = {2130968733, 2130969871};
    /**
     * The pair 2130969583, 2130969591 also appears next to each other inside several larger
     * arrays, such as STYLEABLE_Z5, STYLEABLE_Y5 and STYLEABLE_h6, each time at a different
     * offset.
     */
    public static final int[] STYLEABLE_k4 = {2130969583, 2130969591};
    public static final int[] STYLEABLE_n4 = {2130969797, 2130969798, 2130969799, 2130969851, 2130969852, 2130969853};
    /**
     * Differs from STYLEABLE_s4 only at index 0 (16843958 here, 16842804 there). Indices 1 and 2
     * hold the same values in both.
     */
    public static final int[] STYLEABLE_o4 = {16843958, 16844159, 2130969312};
    public static final int[] STYLEABLE_s4 = {16842804, 16844159, 2130969312};
    public static final int[] STYLEABLE_w4 = {2130968805, 2130969217};
    public static final int[] STYLEABLE_x4 = {2130969331, 2130969333, 2130969458, 2130969672, 2130969819};
    /**
     * All six values also appear in STYLEABLE_E4, but at other positions: 16842960 is index 2 here
     * and index 2 there, while 16843156 is index 3 here and index 4 there.
     */
    public static final int[] STYLEABLE_D4 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] STYLEABLE_E4 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968625, 2130968899, 2130969157, 2130969158, 2130969467, 2130969597, 2130969841};
    public static final int[] STYLEABLE_F4 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969517, 2130969665};
    public static final int[] STYLEABLE_G4 = {2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407};
    public static final int[] STYLEABLE_H4 = {2130968627, 2130968630, 2130968980, 2130969447, 2130969449, 2130969496, 2130969541, 2130969542, 2130969543, 2130969860};
    public static final int[] STYLEABLE_I4 = {2130969470, 2130969473};
    public static final int[] STYLEABLE_J4 = {2130968633, 2130968938, 2130969226, 2130969408, 2130969448, 2130969603};
    public static final int[] STYLEABLE_K4 = {2130968954, 2130969227};
    public static final int[] STYLEABLE_L4 = {2130969722, 2130969723, 2130969724};
    public static final int[] STYLEABLE_M4 = {16843093, 16843097, 16843173, 2130969334, 2130969583};
    public static final int[] STYLEABLE_N4 = {2130968660, 2130969000, 2130969187, 2130969188, 2130969193, 2130969194, 2130969198, 2130969199, 2130969200, 2130969212, 2130969213, 2130969214, 2130969222, 2130969393};
    public static final int[] STYLEABLE_O4 = {2130969123, 2130969196, 2130969395, 2130969481, 2130969487};
    public static final int[] STYLEABLE_P4 = {16842931, 16842964, 16842973, 16843039, 2130968701, 2130968972, 2130968973, 2130968991, 2130969000, 2130969123, 2130969188, 2130969190, 2130969192, 2130969193, 2130969194, 2130969195, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969211, 2130969214, 2130969215, 2130969393, 2130969583, 2130969591, 2130969666, 2130969667, 2130969668, 2130969669, 2130969842};
    public static final int[] STYLEABLE_x5 = {2130968802, 2130969721};
    public static final int[] STYLEABLE_y5 = {2130968640, 2130968977, 2130968978, 2130968979, 2130969311, 2130969383, 2130969390, 2130969453, 2130969463, 2130969475, 2130969564, 2130969636, 2130969637, 2130969638, 2130969639, 2130969640, 2130969843, 2130969844, 2130969845};
    public static final int[] STYLEABLE_z5 = {16843126, 16843465, 2130969477};
    public static final int[] STYLEABLE_A5 = {2130969651};
    public static final int[] STYLEABLE_B5 = {16842972, 16843551, 2130969269, 2130969448, 2130969881};
    public static final int[] STYLEABLE_C5 = {2130969366};
    public static final int[] STYLEABLE_E5 = {2130969399, 2130969872};
    public static final int[] STYLEABLE_F5 = {2130969480, 2130969486};
    public static final int[] STYLEABLE_G5 = {16842948, 16842987, 16842993, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969228, 2130969562, 2130969630, 2130969642};
    public static final int[] STYLEABLE_H5 = {2130969182};
    public static final int[] STYLEABLE_J5 = {2130968688};
    public static final int[] STYLEABLE_L5 = {16842804, 16843087, 16843088, 2130968955, 2130968957, 2130969000, 2130969111, 2130969131, 2130969458, 2130969663, 2130969664, 2130969817};
    public static final int[] STYLEABLE_M5 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968628, 2130968629, 2130968644, 2130968807, 2130968889, 2130968956, 2130969118, 2130969123, 2130969131, 2130969160, 2130969225, 2130969544, 2130969545, 2130969573, 2130969574, 2130969575, 2130969670, 2130969679, 2130969870, 2130969882};
    public static final int[] STYLEABLE_N5 = {2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928};
    public static final int[] STYLEABLE_Y5 = {2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130969583, 2130969591, 2130969663, 2130969664};
    public static final int[] STYLEABLE_Z5 = {16843039, 16843040, 16843840, 2130968660, 2130968683, 2130968917, 2130969583, 2130969591};
    public static final int[] STYLEABLE_f6 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969120, 2130969121, 2130969220, 2130969221, 2130969400, 2130969795, 2130969796, 2130969800, 2130969801, 2130969802, 2130969806, 2130969807, 2130969808, 2130969812, 2130969813, 2130969814, 2130969847, 2130969848, 2130969849, 2130969854};
    public static final int[] STYLEABLE_g6 = {2130969627, 2130969628, 2130969629};
    public static final int[] STYLEABLE_h6 = {16843039, 2130968612, 2130968631, 2130968657, 2130968660, 2130968661, 2130969000, 2130969384, 2130969583, 2130969591};
    public static final int[] STYLEABLE_s6 = {16842930, 16843126, 16843131, 16843362, 2130969511};
    public static final int[] STYLEABLE_t6 = {16842960, 2130968897};
    /**
     * Equal element for element to STYLEABLE_h, yet a separate array object; a change to an
     * element of one is not seen through the other.
     */
    public static final int[] STYLEABLE_u6 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Its single value, 16843161, is element 0 of STYLEABLE_j and element 1 of STYLEABLE_i.
     */
    public static final int[] STYLEABLE_v6 = {16843161};
    public static final int[] STYLEABLE_w6 = {2130968958};
    public static final int[] STYLEABLE_x6 = {16843044, 16843045, 16843074, 2130969604, 2130969635, 2130969681, 2130969682, 2130969684, 2130969803, 2130969804, 2130969805, 2130969846, 2130969856, 2130969857};
    /**
     * Single value 2130969871, which is also the last element of STYLEABLE_h4 at index 1 and the
     * last of STYLEABLE_U3 at index 10.
     */
    public static final int[] STYLEABLE_y6 = {2130969871};
    public static final int[] STYLEABLE_z6 = {16842754, 16842994, 16843087};
    public static final int[] STYLEABLE_A6 = {2130969685, 2130969687, 2130969689, 2130969690, 2130969691, 2130969692, 2130969693, 2130969694, 2130969695, 2130969696, 2130969697, 2130969698, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969709, 2130969710, 2130969714, 2130969715, 2130969717, 2130969719, 2130969720};
    public static final int[] STYLEABLE_B6 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969099, 2130969108, 2130969726, 2130969782};
    public static final int[] STYLEABLE_P6 = {2130969777};
    /**
     * One of the longest arrays. It opens with eleven values below 17 million, so indices 0 to 10
     * read those and index 11 is the first larger value, 2130968706.
     */
    public static final int[] STYLEABLE_R6 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 16843104, 16843296, 16843299, 16843364, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968798, 2130968799, 2130968800, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969028, 2130969029, 2130969032, 2130969125, 2130969126, 2130969127, 2130969128, 2130969135, 2130969136, 2130969137, 2130969138, 2130969146, 2130969149, 2130969154, 2130969179, 2130969180, 2130969181, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969504, 2130969505, 2130969506, 2130969514, 2130969515, 2130969516, 2130969583, 2130969591, 2130969644, 2130969645, 2130969646, 2130969647, 2130969648, 2130969649, 2130969650, 2130969676, 2130969677, 2130969678};
    public static final int[] STYLEABLE_k8 = {16842804, 2130969017, 2130969018};
    public static final int[] STYLEABLE_o8 = {16842927, 16843072, 2130968724, 2130968815, 2130968816, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130969330, 2130969332, 2130969385, 2130969393, 2130969456, 2130969457, 2130969511, 2130969671, 2130969673, 2130969674, 2130969818, 2130969822, 2130969823, 2130969824, 2130969825, 2130969826, 2130969827, 2130969829, 2130969830};
    public static final int[] STYLEABLE_p8 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968660};
    /**
     * Twelve entries, nearly matching the start of STYLEABLE_G2 without its 16843551. Every shared
     * value therefore sits one index lower here: 16843552 is index 0 here and index 1 there.
     */
    public static final int[] STYLEABLE_q8 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969858};
    public static final int[] STYLEABLE_r8 = {16842960, 2130968650, 2130968893, 2130968894, 2130968995, 2130969227, 2130969445, 2130969496, 2130969643, 2130969859, 2130969861};
    public static final int[] STYLEABLE_s8 = {2130968897, 2130969557, 2130969558, 2130969559, 2130969560};
    public static final int[] STYLEABLE_t8 = {16842752, 16842970, 2130969482, 2130969485, 2130969793};
    public static final int[] STYLEABLE_u8 = {16842964, 2130968660, 2130968661};
    /**
     * A one-element array whose value, 16842948, is also element 0 of STYLEABLE_O1, STYLEABLE_P1,
     * STYLEABLE_R1 and STYLEABLE_L2.
     */
    public static final int[] STYLEABLE_v8 = {16842948};
    /**
     * Three ascending values; 16842960 at index 0 also opens STYLEABLE_t6 and STYLEABLE_r8. Like
     * every array here, final fixes only the reference, so all readers see the same element
     * values.
     */
    public static final int[] STYLEABLE_w8 = {16842960, 16842994, 16842995};
}
