/*
 * Gathers int ids into one class that callers read statically. One declaration holds fixed numeric
 * literals under view_-prefixed names. It is followed by one field per name that copies its value
 * from R.id. Several fields copy the same R.id entry and so start out equal, while many
 * near-identical names copy separate entries. Every field is public, static and not final, and
 * each takes its value when the class is initialized.
 */
package app.res2;

import com.galrevik.stories.R;

/**
 * Abstract and declares only static fields, so it is read as ViewIds.name and never instantiated
 * directly. None of the fields is final, so none is a constant expression. They cannot serve as
 * switch case labels, and code that branches on an id has to compare with == instead.
 */
public abstract class ViewIds {
    /**
     * Fixed literals declared in one statement, so all of them share the public static int
     * modifiers. They are not read from R, so they keep these numbers whatever R holds. Nothing in
     * this class ties a literal to any R.id entry. In particular view_H5, view_J7, view_b2 and
     * every other view_ name whose suffix matches a short field further down are separate fields
     * from H5, J7, b2 and the rest. Those short fields read R.id, and the two values are not
     * guaranteed to be equal.
     */
    public static int view_a = 2131361845, view_b = 2131361853, view_c = 2131361854,
        view_d = 2131361855, view_e = 2131361856, view_f = 2131361857,
        view_g = 2131361860, view_h = 2131361861, view_i = 2131361862,
        view_j = 2131361863, view_k = 2131361865, view_l = 2131361866,
        view_m = 2131361867, view_n = 2131361868, view_o = 2131361870,
        view_p = 2131361871, view_q = 2131361872, view_r = 2131361879,
        view_s = 2131361880, view_t = 2131361881, view_u = 2131361882,
        view_v = 2131361883, view_w = 2131361884, view_x = 2131361886,
        view_y = 2131361887, view_z = 2131361888, view_A = 2131361889,
        view_B = 2131361890, view_C = 2131361891, view_D = 2131361892,
        view_E = 2131361893, view_F = 2131361894, view_G = 2131361895,
        view_H = 2131361896, view_I = 2131361897, view_J = 2131361898,
        view_K = 2131361899, view_L = 2131361900, view_M = 2131361902,
        view_N = 2131361903, view_O = 2131361904, view_P = 2131361905,
        view_Q = 2131361906, view_R = 2131361907, view_S = 2131361908,
        view_T = 2131361909, view_U = 2131361921, view_V = 2131361929,
        view_W = 2131361933, view_X = 2131361936, view_Y = 2131361937,
        view_Z = 2131361948, view_a0 = 2131361952, view_a1 = 2131362064,
        view_a2 = 2131362195, view_a3 = 2131362361, view_a4 = 2131362495,
        view_a5 = 2131362630, view_a6 = 2131362746, view_a7 = 2131362821,
        view_a8 = 2131362964, view_a9 = 2131363189, view_aa = 2131363268,
        view_b0 = 2131361963, view_b1 = 2131362067, view_b2 = 2131362197,
        view_b3 = 2131362362, view_b4 = 2131362496, view_b5 = 2131362634,
        view_b6 = 2131362747, view_b7 = 2131362824, view_b8 = 2131362965,
        view_b9 = 2131363194, view_ba = 2131363269, view_c0 = 2131361968,
        view_c1 = 2131362073, view_c2 = 2131362198, view_c3 = 2131362363,
        view_c4 = 2131362497, view_c5 = 2131362635, view_c6 = 2131362748,
        view_c7 = 2131362826, view_c8 = 2131362966, view_c9 = 2131363198,
        view_ca = 2131363270, view_d0 = 2131361975, view_d1 = 2131362074,
        view_d2 = 2131362199, view_d3 = 2131362364, view_d4 = 2131362498,
        view_d5 = 2131362636, view_d6 = 2131362750, view_d7 = 2131362827,
        view_d8 = 2131362967, view_d9 = 2131363199, view_da = 2131363275,
        view_e0 = 2131361976, view_e1 = 2131362075, view_e2 = 2131362200,
        view_e3 = 2131362365, view_e4 = 2131362499, view_e5 = 2131362637,
        view_e6 = 2131362751, view_e7 = 2131362828, view_e8 = 2131362968,
        view_e9 = 2131363200, view_ea = 2131363276, view_f0 = 2131361977,
        view_f1 = 2131362076, view_f2 = 2131362201, view_f3 = 2131362366,
        view_f4 = 2131362500, view_f5 = 2131362638, view_f6 = 2131362752,
        view_f7 = 2131362829, view_f8 = 2131362969, view_f9 = 2131363201,
        view_fa = 2131363278, view_g0 = 2131361978, view_g1 = 2131362077,
        view_g2 = 2131362202, view_g3 = 2131362367, view_g4 = 2131362501,
        view_g5 = 2131362639, view_g6 = 2131362753, view_g7 = 2131362830,
        view_g8 = 2131362970, view_g9 = 2131363202, view_ga = 2131363279,
        view_h0 = 2131361979, view_h1 = 2131362080, view_h2 = 2131362203,
        view_h3 = 2131362368, view_h4 = 2131362502, view_h5 = 2131362641,
        view_h6 = 2131362758, view_h7 = 2131362831, view_h8 = 2131362971,
        view_h9 = 2131363203, view_i0 = 2131361982, view_i1 = 2131362081,
        view_i2 = 2131362209, view_i3 = 2131362369, view_i4 = 2131362536,
        view_i5 = 2131362642, view_i6 = 2131362760, view_i7 = 2131362832,
        view_i8 = 2131362972, view_i9 = 2131363204, view_j0 = 2131361983,
        view_j1 = 2131362082, view_j2 = 2131362210, view_j3 = 2131362370,
        view_j4 = 2131362569, view_j5 = 2131362643, view_j6 = 2131362761,
        view_j7 = 2131362833, view_j8 = 2131362973, view_j9 = 2131363205,
        view_k0 = 2131361984, view_k1 = 2131362083, view_k2 = 2131362211,
        view_k3 = 2131362371, view_k4 = 2131362570, view_k5 = 2131362644,
        view_k6 = 2131362764, view_k7 = 2131362834, view_k8 = 2131362977,
        view_k9 = 2131363206, view_l0 = 2131361985, view_l1 = 2131362084,
        view_l2 = 2131362215, view_l3 = 2131362376, view_l4 = 2131362571,
        view_l5 = 2131362645, view_l6 = 2131362765, view_l7 = 2131362836,
        view_l8 = 2131362978, view_l9 = 2131363208, view_m0 = 2131361989,
        view_m1 = 2131362085, view_m2 = 2131362216, view_m3 = 2131362377,
        view_m4 = 2131362572, view_m5 = 2131362646, view_m6 = 2131362766,
        view_m7 = 2131362837, view_m8 = 2131362979, view_m9 = 2131363209,
        view_n0 = 2131361990, view_n1 = 2131362089, view_n2 = 2131362217,
        view_n3 = 2131362383, view_n4 = 2131362575, view_n5 = 2131362647,
        view_n6 = 2131362770, view_n7 = 2131362838, view_n8 = 2131362981,
        view_n9 = 2131363210, view_o0 = 2131361991, view_o1 = 2131362090,
        view_o2 = 2131362218, view_o3 = 2131362398, view_o4 = 2131362576,
        view_o5 = 2131362648, view_o6 = 2131362773, view_o7 = 2131362840,
        view_o8 = 2131362982, view_o9 = 2131363212, view_p0 = 2131361992,
        view_p1 = 2131362092, view_p2 = 2131362221, view_p3 = 2131362399,
        view_p4 = 2131362577, view_p5 = 2131362649, view_p6 = 2131362774,
        view_p7 = 2131362841, view_p8 = 2131362983, view_p9 = 2131363213,
        view_q0 = 2131361994, view_q1 = 2131362093, view_q2 = 2131362225,
        view_q3 = 2131362402, view_q4 = 2131362578, view_q5 = 2131362650,
        view_q6 = 2131362775, view_q7 = 2131362842, view_q8 = 2131362984,
        view_q9 = 2131363214, view_r0 = 2131361995, view_r1 = 2131362094,
        view_r2 = 2131362227, view_r3 = 2131362406, view_r4 = 2131362579,
        view_r5 = 2131362651, view_r6 = 2131362776, view_r7 = 2131362843,
        view_r8 = 2131362985, view_r9 = 2131363215, view_s0 = 2131362009,
        view_s1 = 2131362095, view_s2 = 2131362228, view_s3 = 2131362407,
        view_s4 = 2131362580, view_s5 = 2131362652, view_s6 = 2131362777,
        view_s7 = 2131362844, view_s8 = 2131362986, view_s9 = 2131363220,
        view_t0 = 2131362010, view_t1 = 2131362101, view_t2 = 2131362229,
        view_t3 = 2131362410, view_t4 = 2131362581, view_t5 = 2131362653,
        view_t6 = 2131362778, view_t7 = 2131362845, view_t8 = 2131363005,
        view_t9 = 2131363222, view_u0 = 2131362013, view_u1 = 2131362105,
        view_u2 = 2131362230, view_u3 = 2131362411, view_u4 = 2131362582,
        view_u5 = 2131362654, view_u6 = 2131362779, view_u7 = 2131362848,
        view_u8 = 2131363016, view_u9 = 2131363223, view_v0 = 2131362017,
        view_v1 = 2131362106, view_v2 = 2131362231, view_v3 = 2131362412,
        view_v4 = 2131362583, view_v5 = 2131362655, view_v6 = 2131362780,
        view_v7 = 2131362849, view_v8 = 2131363017, view_v9 = 2131363224,
        view_w0 = 2131362019, view_w1 = 2131362110, view_w2 = 2131362290,
        view_w3 = 2131362413, view_w4 = 2131362584, view_w5 = 2131362656,
        view_w6 = 2131362781, view_w7 = 2131362850, view_w8 = 2131363018,
        view_w9 = 2131363225, view_x0 = 2131362022, view_x1 = 2131362111,
        view_x2 = 2131362291, view_x3 = 2131362414, view_x4 = 2131362585,
        view_x5 = 2131362657, view_x6 = 2131362782, view_x7 = 2131362851,
        view_x8 = 2131363019, view_x9 = 2131363226, view_y0 = 2131362024,
        view_y1 = 2131362112, view_y2 = 2131362293, view_y3 = 2131362416,
        view_y4 = 2131362586, view_y5 = 2131362661, view_y6 = 2131362783,
        view_y7 = 2131362852, view_y8 = 2131363084, view_y9 = 2131363227,
        view_z0 = 2131362025, view_z1 = 2131362113, view_z2 = 2131362295,
        view_z3 = 2131362417, view_z4 = 2131362587, view_z5 = 2131362662,
        view_z6 = 2131362784, view_z7 = 2131362853, view_z8 = 2131363094,
        view_z9 = 2131363228, view_A0 = 2131362026, view_A1 = 2131362114,
        view_A2 = 2131362297, view_A3 = 2131362419, view_A4 = 2131362589,
        view_A5 = 2131362663, view_A6 = 2131362785, view_A7 = 2131362854,
        view_A8 = 2131363095, view_A9 = 2131363239, view_B0 = 2131362027,
        view_B1 = 2131362116, view_B2 = 2131362298, view_B3 = 2131362420,
        view_B4 = 2131362590, view_B5 = 2131362671, view_B6 = 2131362786,
        view_B7 = 2131362855, view_B8 = 2131363097, view_B9 = 2131363241,
        view_C0 = 2131362028, view_C1 = 2131362118, view_C2 = 2131362299,
        view_C3 = 2131362421, view_C4 = 2131362591, view_C5 = 2131362672,
        view_C6 = 2131362787, view_C7 = 2131362856, view_C8 = 2131363099,
        view_C9 = 2131363242, view_D0 = 2131362029, view_D1 = 2131362119,
        view_D2 = 2131362300, view_D3 = 2131362422, view_D4 = 2131362592,
        view_D5 = 2131362673, view_D6 = 2131362789, view_D7 = 2131362857,
        view_D8 = 2131363106, view_D9 = 2131363243, view_E0 = 2131362030,
        view_E1 = 2131362123, view_E2 = 2131362302, view_E3 = 2131362423,
        view_E4 = 2131362593, view_E5 = 2131362674, view_E6 = 2131362790,
        view_E7 = 2131362858, view_E8 = 2131363122, view_E9 = 2131363244,
        view_F0 = 2131362031, view_F1 = 2131362127, view_F2 = 2131362303,
        view_F3 = 2131362427, view_F4 = 2131362594, view_F5 = 2131362699,
        view_F6 = 2131362791, view_F7 = 2131362859, view_F8 = 2131363123,
        view_F9 = 2131363245, view_G0 = 2131362037, view_G1 = 2131362128,
        view_G2 = 2131362306, view_G3 = 2131362435, view_G4 = 2131362595,
        view_G5 = 2131362700, view_G6 = 2131362792, view_G7 = 2131362860,
        view_G8 = 2131363124, view_G9 = 2131363246, view_H0 = 2131362038,
        view_H1 = 2131362129, view_H2 = 2131362326, view_H3 = 2131362437,
        view_H4 = 2131362596, view_H5 = 2131362701, view_H6 = 2131362794,
        view_H7 = 2131362861, view_H8 = 2131363125, view_H9 = 2131363247,
        view_I0 = 2131362039, view_I1 = 2131362136, view_I2 = 2131362340,
        view_I3 = 2131362442, view_I4 = 2131362597, view_I5 = 2131362702,
        view_I6 = 2131362796, view_I7 = 2131362864, view_I8 = 2131363133,
        view_I9 = 2131363248, view_J0 = 2131362040, view_J1 = 2131362137,
        view_J2 = 2131362341, view_J3 = 2131362445, view_J4 = 2131362599,
        view_J5 = 2131362703, view_J6 = 2131362797, view_J7 = 2131362865,
        view_J8 = 2131363139, view_J9 = 2131363249, view_K0 = 2131362041,
        view_K1 = 2131362138, view_K2 = 2131362342, view_K3 = 2131362451,
        view_K4 = 2131362601, view_K5 = 2131362704, view_K6 = 2131362798,
        view_K7 = 2131362866, view_K8 = 2131363148, view_K9 = 2131363250,
        view_L0 = 2131362042, view_L1 = 2131362152, view_L2 = 2131362343,
        view_L3 = 2131362455, view_L4 = 2131362602, view_L5 = 2131362709,
        view_L6 = 2131362799, view_L7 = 2131362884, view_L8 = 2131363149,
        view_L9 = 2131363251, view_M0 = 2131362043, view_M1 = 2131362153,
        view_M2 = 2131362345, view_M3 = 2131362456, view_M4 = 2131362603,
        view_M5 = 2131362711, view_M6 = 2131362800, view_M7 = 2131362885,
        view_M8 = 2131363150, view_M9 = 2131363252, view_N0 = 2131362044,
        view_N1 = 2131362155, view_N2 = 2131362347, view_N3 = 2131362457,
        view_N4 = 2131362604, view_N5 = 2131362721, view_N6 = 2131362801,
        view_N7 = 2131362919, view_N8 = 2131363151, view_N9 = 2131363253,
        view_O0 = 2131362046, view_O1 = 2131362156, view_O2 = 2131362348,
        view_O3 = 2131362458, view_O4 = 2131362605, view_O5 = 2131362723,
        view_O6 = 2131362805, view_O7 = 2131362920, view_O8 = 2131363152,
        view_O9 = 2131363254, view_P0 = 2131362047, view_P1 = 2131362157,
        view_P2 = 2131362349, view_P3 = 2131362461, view_P4 = 2131362606,
        view_P5 = 2131362725, view_P6 = 2131362806, view_P7 = 2131362925,
        view_P8 = 2131363159, view_P9 = 2131363255, view_Q0 = 2131362049,
        view_Q1 = 2131362158, view_Q2 = 2131362350, view_Q3 = 2131362462,
        view_Q4 = 2131362607, view_Q5 = 2131362727, view_Q6 = 2131362807,
        view_Q7 = 2131362927, view_Q8 = 2131363161, view_Q9 = 2131363256,
        view_R0 = 2131362050, view_R1 = 2131362159, view_R2 = 2131362351,
        view_R3 = 2131362471, view_R4 = 2131362608, view_R5 = 2131362728,
        view_R6 = 2131362808, view_R7 = 2131362933, view_R8 = 2131363162,
        view_R9 = 2131363257, view_S0 = 2131362051, view_S1 = 2131362169,
        view_S2 = 2131362352, view_S3 = 2131362474, view_S4 = 2131362609,
        view_S5 = 2131362729, view_S6 = 2131362809, view_S7 = 2131362950,
        view_S8 = 2131363163, view_S9 = 2131363258, view_T0 = 2131362052,
        view_T1 = 2131362173, view_T2 = 2131362353, view_T3 = 2131362475,
        view_T4 = 2131362610, view_T5 = 2131362737, view_T6 = 2131362810,
        view_T7 = 2131362951, view_T8 = 2131363168, view_T9 = 2131363259,
        view_U0 = 2131362054, view_U1 = 2131362174, view_U2 = 2131362355,
        view_U3 = 2131362476, view_U4 = 2131362611, view_U5 = 2131362738,
        view_U6 = 2131362811, view_U7 = 2131362952, view_U8 = 2131363170,
        view_U9 = 2131363260, view_V0 = 2131362055, view_V1 = 2131362186,
        view_V2 = 2131362356, view_V3 = 2131362477, view_V4 = 2131362612,
        view_V5 = 2131362739, view_V6 = 2131362812, view_V7 = 2131362956,
        view_V8 = 2131363171, view_V9 = 2131363261, view_W0 = 2131362056,
        view_W1 = 2131362187, view_W2 = 2131362357, view_W3 = 2131362478,
        view_W4 = 2131362613, view_W5 = 2131362740, view_W6 = 2131362813,
        view_W7 = 2131362957, view_W8 = 2131363184, view_W9 = 2131363262,
        view_X0 = 2131362057, view_X1 = 2131362188, view_X2 = 2131362358,
        view_X3 = 2131362479, view_X4 = 2131362614, view_X5 = 2131362741,
        view_X6 = 2131362814, view_X7 = 2131362958, view_X8 = 2131363185,
        view_X9 = 2131363263, view_Y0 = 2131362058, view_Y1 = 2131362189,
        view_Y2 = 2131362359, view_Y3 = 2131362481, view_Y4 = 2131362615,
        view_Y5 = 2131362742, view_Y6 = 2131362818, view_Y7 = 2131362959,
        view_Y8 = 2131363186, view_Y9 = 2131363265, view_Z0 = 2131362060,
        view_Z1 = 2131362194, view_Z2 = 2131362360, view_Z3 = 2131362484,
        view_Z4 = 2131362619, view_Z5 = 2131362745, view_Z6 = 2131362819,
        view_Z7 = 2131362962, view_Z8 = 2131363187, view_Z9 = 2131363266;

    // Names the code reads, pointing at the app R.
    public static int ADULT_ACTION = R.id.ADULT_ACTION;
    /**
     * The upper-case names such as this one, DEFAULT_ACTION and LEGAL_MINOR_ACTION are ordinary
     * R.id reads like the rest. Their case only mirrors the R.id names they copy, and each one
     * finds only an element declared under that exact spelling.
     */
    public static int BIRTH_DATE_INPUT = R.id.BIRTH_DATE_INPUT;
    /**
     * BIRTH_DATE_INPUT and BIRTH_DATE_PICKER_BUTTON copy two distinct R.id names and are looked up
     * separately. Editing one field does not move the other.
     */
    public static int BIRTH_DATE_PICKER_BUTTON = R.id.BIRTH_DATE_PICKER_BUTTON;
    public static int DEFAULT_ACTION = R.id.DEFAULT_ACTION;
    /**
     * Copies R.id.H5. In this code it is unrelated to view_H5 in the literal block, which holds a
     * fixed number. The two are not guaranteed to be equal, so one cannot stand in for the other.
     */
    public static int H5 = R.id.H5;
    /**
     * Same pattern as H5: reads R.id.J7, while view_J7 above is an independent literal.
     */
    public static int J7 = R.id.J7;
    public static int LEGAL_MINOR_ACTION = R.id.LEGAL_MINOR_ACTION;
    /**
     * Reads R.id.P6; view_P6 above is a separate literal field.
     */
    public static int P6 = R.id.P6;
    /**
     * X9, Y9 and Z5 each read the R.id entry of the same name. Their view_-prefixed namesakes in
     * the literal block are separate fields.
     */
    public static int X9 = R.id.X9;
    public static int Y9 = R.id.Y9;
    public static int Z5 = R.id.Z5;
    public static int actionButton = R.id.actionButton;
    /**
     * The action fields are read from R.id exactly like the view fields, as are the fields ending
     * in Destination or Fragment. This class therefore also holds ids whose names do not suggest
     * views, and nothing here checks what kind of element each one names.
     */
    public static int actionConsentsNext = R.id.actionConsentsNext;
    public static int actionCountryContinue = R.id.actionCountryContinue;
    public static int actionDisplayNameContinue = R.id.actionDisplayNameContinue;
    public static int actionHistory = R.id.actionHistory;
    public static int actionLabel = R.id.actionLabel;
    public static int actionMyPrizeDetail = R.id.actionMyPrizeDetail;
    public static int actionPasscodeSetup = R.id.actionPasscodeSetup;
    public static int actionSettings = R.id.actionSettings;
    public static int actionToCountry = R.id.actionToCountry;
    public static int actionToExplorePrivacy = R.id.actionToExplorePrivacy;
    public static int actionToLogin = R.id.actionToLogin;
    public static int actionToMagicLink = R.id.actionToMagicLink;
    public static int actionToSignUp = R.id.actionToSignUp;
    public static int actionToWebView = R.id.actionToWebView;
    public static int actionWallet = R.id.actionWallet;
    public static int action_contact_us = R.id.action_contact_us;
    /**
     * action_next, next_button, nextButton and consentsNextButton copy four separate R.id names.
     * Similar wording does not make them aliases of each other.
     */
    public static int action_next = R.id.action_next;
    public static int action_privacy_settings = R.id.action_privacy_settings;
    /**
     * The action_to_ fields differ from the camelCase actionTo and actionMyPrizeDetail fields
     * above in spelling, and each copies its own R.id name. An id declared under one family's
     * spelling is not found through the other family's field.
     */
    public static int action_to_prize = R.id.action_to_prize;
    public static int action_to_prize_details = R.id.action_to_prize_details;
    public static int action_to_prize_win_celebration = R.id.action_to_prize_win_celebration;
    public static int action_to_quest_details = R.id.action_to_quest_details;
    /**
     * actionToWebView, action_to_web_view and action_web_view copy three different R.id names. An
     * element declared under one spelling is not found through the others.
     */
    public static int action_to_web_view = R.id.action_to_web_view;
    public static int action_web_view = R.id.action_web_view;
    public static int activityBar = R.id.activityBar;
    public static int ageRestrictedDestination = R.id.ageRestrictedDestination;
    public static int app_version_text = R.id.app_version_text;
    /**
     * Copies R.id.b2; view_b2 in the literal block is a different field holding a fixed number.
     */
    public static int b2 = R.id.b2;
    public static int backButton = R.id.backButton;
    /**
     * backButton and backButtonId are distinct R.id names. A lookup with one finds nothing for an
     * element declared with the other.
     */
    public static int backButtonId = R.id.backButtonId;
    public static int banner = R.id.banner;
    public static int bellAnimation = R.id.bellAnimation;
    /**
     * Distinct from bottomNavigationView below despite the near name, because it copies
     * R.id.bottle_navigation_view, a separate entry. The same holds for bottomNavigationContainer
     * and bottomNavigationPlaceholder.
     */
    public static int bottle_navigation_view = R.id.bottle_navigation_view;
    public static int bottomNavigationContainer = R.id.bottomNavigationContainer;
    public static int bottomNavigationPlaceholder = R.id.bottomNavigationPlaceholder;
    /**
     * Source entry for three fields: this one, bottom_navigation and hiddenDuringGame all copy
     * R.id.bottomNavigationView. At initialization they hold the same number, and in a given
     * hierarchy any of the three finds the same view.
     */
    public static int bottomNavigationView = R.id.bottomNavigationView;
    /**
     * Alias of bottomNavigationView. The value is copied when the class is initialized, so if code
     * later reassigns bottomNavigationView, this field keeps the old number. The aliases stay in
     * step only while none of them is written.
     */
    public static int bottom_navigation = R.id.bottomNavigationView;
    public static int buttonsBackground = R.id.buttonsBackground;
    public static int buttonsGradient = R.id.buttonsGradient;
    public static int buttonsGroup = R.id.buttonsGroup;
    /**
     * c5 and c9 read their own R.id names; view_c5 and view_c9 in the literal block are separate
     * fields.
     */
    public static int c5 = R.id.c5;
    public static int c9 = R.id.c9;
    public static int cancelButton = R.id.cancelButton;
    public static int carouselContainer = R.id.carouselContainer;
    public static int carouselIndicator = R.id.carouselIndicator;
    public static int carouselItemImage = R.id.carouselItemImage;
    public static int carouselItemProgressBar = R.id.carouselItemProgressBar;
    public static int celebrationFragment = R.id.celebrationFragment;
    public static int chest_image = R.id.chest_image;
    public static int closeButton = R.id.closeButton;
    /**
     * closeButton, close_button, toolbarCloseButton and confirmDialogClose are four different R.id
     * names. Code looking up a close control must use the field whose spelling matches the id
     * declared in that layout.
     */
    public static int close_button = R.id.close_button;
    public static int club_currencies = R.id.club_currencies;
    public static int club_logo = R.id.club_logo;
    public static int club_progress_bar = R.id.club_progress_bar;
    public static int club_progress_info = R.id.club_progress_info;
    public static int club_root_layout = R.id.club_root_layout;
    public static int club_status_title = R.id.club_status_title;
    /**
     * codeInputId, pinInput, pinCode and inputField copy separate R.id names, and none is an alias
     * for another.
     */
    public static int codeInputId = R.id.codeInputId;
    public static int colonText = R.id.colonText;
    public static int confirmButton = R.id.confirmButton;
    /**
     * Copies R.id.confirmButtonId, not R.id.confirmButton. The Id suffix is part of the R.id name,
     * as with backButtonId, errorTextId, titleTextId and shakeHintId.
     */
    public static int confirmButtonId = R.id.confirmButtonId;
    public static int confirmDialogButton = R.id.confirmDialogButton;
    public static int confirmDialogClose = R.id.confirmDialogClose;
    public static int confirmDialogDescription = R.id.confirmDialogDescription;
    public static int confirmDialogTitle = R.id.confirmDialogTitle;
    public static int consentAccessibilityLabel = R.id.consentAccessibilityLabel;
    public static int consentBody = R.id.consentBody;
    public static int consentDescription = R.id.consentDescription;
    public static int consentExpandButton = R.id.consentExpandButton;
    public static int consentExpandableContainer = R.id.consentExpandableContainer;
    /**
     * consentSelectAllSwitch and consentSwitch are separate ids. Where several rows in one
     * hierarchy declare consentSwitch, that id alone does not single out a row, so a lookup with
     * it has to start from the row's own view.
     */
    public static int consentSelectAllSwitch = R.id.consentSelectAllSwitch;
    public static int consentSwitch = R.id.consentSwitch;
    public static int consentTitle = R.id.consentTitle;
    public static int consentsList = R.id.consentsList;
    public static int consentsNextButton = R.id.consentsNextButton;
    public static int consentsPrivacyButton = R.id.consentsPrivacyButton;
    public static int consentsProgress = R.id.consentsProgress;
    public static int consentsScrollHint = R.id.consentsScrollHint;
    public static int consents_header = R.id.consents_header;
    /**
     * Differs from consentsList only in spelling, yet copies a different R.id entry.
     */
    public static int consents_list = R.id.consents_list;
    public static int contact_name = R.id.contact_name;
    public static int contact_us_list = R.id.contact_us_list;
    public static int content_layout = R.id.content_layout;
    /**
     * continueButton, continueToPrize, tutorial_continue_button and actionCountryContinue copy
     * four separate R.id names, so none can be used to reach an element declared under another.
     */
    public static int continueButton = R.id.continueButton;
    public static int continueToPrize = R.id.continueToPrize;
    public static int copyButton = R.id.copyButton;
    public static int copy_icon = R.id.copy_icon;
    public static int countryButton = R.id.countryButton;
    public static int countryFooterText = R.id.countryFooterText;
    public static int countryHeaderText = R.id.countryHeaderText;
    public static int countryList = R.id.countryList;
    public static int countryName = R.id.countryName;
    public static int countryProgress = R.id.countryProgress;
    public static int country_text = R.id.country_text;
    /**
     * createAccountButton, registerButton and signUpButton are three distinct R.id entries, not
     * aliases.
     */
    public static int createAccountButton = R.id.createAccountButton;
    public static int createAccountDefaultAction = R.id.createAccountDefaultAction;
    public static int createAccountDestination = R.id.createAccountDestination;
    public static int createAccountNextAction = R.id.createAccountNextAction;
    public static int createPasscodeStart = R.id.createPasscodeStart;
    public static int currenciesRecyclerView = R.id.currenciesRecyclerView;
    public static int currencyAmount = R.id.currencyAmount;
    public static int currencyButton = R.id.currencyButton;
    public static int currencyContainer = R.id.currencyContainer;
    public static int currencyDescription = R.id.currencyDescription;
    public static int currencyIcon = R.id.currencyIcon;
    public static int currencyItemsId = R.id.currencyItemsId;
    public static int currencyName = R.id.currencyName;
    public static int currencyScreen = R.id.currencyScreen;
    /**
     * currency_amount_1 to currency_amount_5 match currency_icon_1 to currency_icon_5 by suffix,
     * which gives five slots. No array holds them, so code that fills the slots by index has to
     * map each index to its two fields itself. A sixth entry has no field here.
     */
    public static int currency_amount_1 = R.id.currency_amount_1;
    public static int currency_amount_2 = R.id.currency_amount_2;
    public static int currency_amount_3 = R.id.currency_amount_3;
    public static int currency_amount_4 = R.id.currency_amount_4;
    public static int currency_amount_5 = R.id.currency_amount_5;
    /**
     * Icon fields run 1 to 5 like the amount fields, and each reads its own R.id name. Renaming
     * one id in a layout therefore affects only that slot's lookup.
     */
    public static int currency_icon_1 = R.id.currency_icon_1;
    public static int currency_icon_2 = R.id.currency_icon_2;
    public static int currency_icon_3 = R.id.currency_icon_3;
    public static int currency_icon_4 = R.id.currency_icon_4;
    public static int currency_icon_5 = R.id.currency_icon_5;
    /**
     * Separate from currenciesRecyclerView above; each copies its own R.id name.
     */
    public static int currency_recycler_view = R.id.currency_recycler_view;
    public static int currentPage = R.id.currentPage;
    public static int daysText = R.id.daysText;
    /**
     * The debug ids from here to debugPushId each copy their own R.id name. debugEcidRow and
     * debugHashedKocidRow are separate entries from debugEcid and debugHashedKocid, not aliases of
     * them.
     */
    public static int debugAllowPlusInEmailSwitch = R.id.debugAllowPlusInEmailSwitch;
    public static int debugCountry = R.id.debugCountry;
    public static int debugDeepLinkArgs = R.id.debugDeepLinkArgs;
    public static int debugDisableCaptchaSwitch = R.id.debugDisableCaptchaSwitch;
    public static int debugEcid = R.id.debugEcid;
    public static int debugEcidRow = R.id.debugEcidRow;
    public static int debugEmail = R.id.debugEmail;
    public static int debugHashedKocid = R.id.debugHashedKocid;
    public static int debugHashedKocidRow = R.id.debugHashedKocidRow;
    public static int debugInfoHeader = R.id.debugInfoHeader;
    public static int debugLocale = R.id.debugLocale;
    public static int debugPushId = R.id.debugPushId;
    /**
     * Separate from cancelButton above, because it copies R.id.delete_account_cancel_button.
     */
    public static int delete_account_cancel_button = R.id.delete_account_cancel_button;
    public static int delete_account_support_button = R.id.delete_account_support_button;
    public static int descriptionText = R.id.descriptionText;
    public static int detailsButton = R.id.detailsButton;
    public static int dialogAnimation = R.id.dialogAnimation;
    public static int dialogCustomViewContainer = R.id.dialogCustomViewContainer;
    public static int dialogHost = R.id.dialogHost;
    public static int dialogImage = R.id.dialogImage;
    /**
     * dialogNegativeButton, dialogPositiveButton and dialogSingleButton, together with
     * positiveButton further down, copy four distinct R.id names.
     */
    public static int dialogNegativeButton = R.id.dialogNegativeButton;
    public static int dialogPositiveButton = R.id.dialogPositiveButton;
    public static int dialogSingleButton = R.id.dialogSingleButton;
    public static int dialogSubtext = R.id.dialogSubtext;
    public static int dialogText = R.id.dialogText;
    /**
     * dismissAreaId and dismissButton are two separate R.id entries.
     */
    public static int dismissAreaId = R.id.dismissAreaId;
    public static int dismissButton = R.id.dismissButton;
    public static int displayNameInput = R.id.displayNameInput;
    public static int dots_layout = R.id.dots_layout;
    public static int earnedCurrencyAmount = R.id.earnedCurrencyAmount;
    public static int earnedCurrencyAnimation = R.id.earnedCurrencyAnimation;
    /**
     * Copies R.id.earnedCurrencyId. It is a view id like its neighbours earnedCurrencyAmount and
     * earnedCurrencyAnimation, whatever the suffix suggests.
     */
    public static int earnedCurrencyId = R.id.earnedCurrencyId;
    public static int edit_profile_destination = R.id.edit_profile_destination;
    public static int ellipse = R.id.ellipse;
    public static int emailText = R.id.emailText;
    /**
     * Not an alias of validatedInputEditText, because it copies R.id.emailValidatedInputText, a
     * different entry.
     */
    public static int emailValidatedInputText = R.id.emailValidatedInputText;
    public static int emptyContentLayout = R.id.emptyContentLayout;
    public static int emptyIndicator = R.id.emptyIndicator;
    public static int emptyIndicatorText = R.id.emptyIndicatorText;
    public static int empty_state_subtitle = R.id.empty_state_subtitle;
    public static int empty_state_title = R.id.empty_state_title;
    public static int enrollButton = R.id.enrollButton;
    public static int enterCodeButton = R.id.enterCodeButton;
    public static int enterPasscodeStart = R.id.enterPasscodeStart;
    public static int errorText = R.id.errorText;
    /**
     * errorText and errorTextId, like inputError, are distinct R.id names.
     */
    public static int errorTextId = R.id.errorTextId;
    public static int exploreGateAction = R.id.exploreGateAction;
    /**
     * Copies R.id.nav_host_fragment, as do loginNavHost, mainNavHost, navHost, navHostFragment and
     * nav_host_fragment, so six names share one value. Several layouts can each declare that id.
     * Which host a lookup finds therefore depends on the view or activity the lookup starts from,
     * not on which of the six names is used.
     */
    public static int exploreNavHost = R.id.nav_host_fragment;
    public static int extra_text = R.id.extra_text;
    /**
     * firstAmount and firstIcon match secondAmount and secondIcon further down, and all four are
     * separate R.id names.
     */
    public static int firstAmount = R.id.firstAmount;
    public static int firstIcon = R.id.firstIcon;
    public static int flashButton = R.id.flashButton;
    public static int flipButton = R.id.flipButton;
    public static int footer_card = R.id.footer_card;
    public static int footer_title = R.id.footer_title;
    public static int forgotPasscodeButton = R.id.forgotPasscodeButton;
    public static int gameAnimationView = R.id.gameAnimationView;
    public static int gameDetailsFragment = R.id.gameDetailsFragment;
    public static int gameImage = R.id.gameImage;
    public static int gameRootLayout = R.id.gameRootLayout;
    public static int gameTypeIcon = R.id.gameTypeIcon;
    public static int gradient_view = R.id.gradient_view;
    public static int headerTitle = R.id.headerTitle;
    /**
     * Equal at initialization to bottomNavigationView and bottom_navigation, so all three find the
     * same view. A visibility change made on that view through any of the three is seen through
     * the others.
     */
    public static int hiddenDuringGame = R.id.bottomNavigationView; // the activity's bar; ActionHandler shows it again on the next destination
    public static int historyMenu = R.id.historyMenu;
    public static int homeTileBackground = R.id.homeTileBackground;
    public static int homeTileIcon = R.id.homeTileIcon;
    public static int homeTileLoadingProgressBar = R.id.homeTileLoadingProgressBar;
    public static int homeTileOverlay = R.id.homeTileOverlay;
    public static int homeTileSubtitle = R.id.homeTileSubtitle;
    public static int homeTileTitle = R.id.homeTileTitle;
    public static int homeTileView = R.id.homeTileView;
    public static int home_container = R.id.home_container;
    public static int hoursText = R.id.hoursText;
    public static int iceb_fragment_layout = R.id.iceb_fragment_layout;
    public static int info_button = R.id.info_button;
    public static int initial_loader = R.id.initial_loader;
    public static int inputConfirmButton = R.id.inputConfirmButton;
    public static int inputEditText = R.id.inputEditText;
    public static int inputError = R.id.inputError;
    public static int inputField = R.id.inputField;
    public static int inputHint = R.id.inputHint;
    public static int inputLayout = R.id.inputLayout;
    public static int itemImage = R.id.itemImage;
    public static int itemTitle = R.id.itemTitle;
    /**
     * j4, k4, l4 and m4 read their own R.id names; their view_ namesakes above hold separate
     * literals.
     */
    public static int j4 = R.id.j4;
    public static int k4 = R.id.k4;
    public static int keyboard = R.id.keyboard;
    public static int keyboardDeleteButton = R.id.keyboardDeleteButton;
    public static int keyboardNumberButton = R.id.keyboardNumberButton;
    public static int l4 = R.id.l4;
    public static int learn_more_button = R.id.learn_more_button;
    public static int legalTermsText = R.id.legalTermsText;
    public static int loader = R.id.loader;
    public static int loadingContainer = R.id.loadingContainer;
    public static int loadingProgress = R.id.loadingProgress;
    public static int loadingView = R.id.loadingView;
    public static int loading_indicator = R.id.loading_indicator;
    public static int loading_layout = R.id.loading_layout;
    public static int logInButton = R.id.logInButton;
    public static int logInDestination = R.id.logInDestination;
    /**
     * logInButton and loginButton differ only in the case of one letter. Java names and R.id names
     * are case-sensitive, so the two fields copy different entries.
     */
    public static int loginButton = R.id.loginButton;
    public static int loginDefaultAction = R.id.loginDefaultAction;
    /**
     * Another copy of R.id.nav_host_fragment. The login prefix is only part of this field's name
     * and does not narrow what a lookup finds.
     */
    public static int loginNavHost = R.id.nav_host_fragment;
    public static int loginNewUserAction = R.id.loginNewUserAction;
    public static int loginOverlay = R.id.loginOverlay;
    public static int logoutButton = R.id.logoutButton;
    public static int lottie = R.id.lottie;
    public static int m4 = R.id.m4;
    public static int magicLinkDestination = R.id.magicLinkDestination;
    public static int magicLinkMessageText = R.id.magicLinkMessageText;
    public static int magicLinkTitleText = R.id.magicLinkTitleText;
    /**
     * Same value as loginNavHost and exploreNavHost. Reassigning one of these fields does not
     * update the others.
     */
    public static int mainNavHost = R.id.nav_host_fragment;
    public static int main_header_menu_button = R.id.main_header_menu_button;
    public static int messageText = R.id.messageText;
    public static int minutesText = R.id.minutesText;
    public static int modeLayout = R.id.modeLayout;
    public static int model_text = R.id.model_text;
    public static int more_list = R.id.more_list;
    public static int myPincodesNoContentContainer = R.id.myPincodesNoContentContainer;
    public static int myPincodesProgressBar = R.id.myPincodesProgressBar;
    public static int myPincodesRecyclerView = R.id.myPincodesRecyclerView;
    /**
     * The double underscore belongs to both the field and the R.id name, as in the other
     * myPrizeItem__self and profileItem__self fields. Each entry is copied by that exact spelling.
     */
    public static int myPrizeItem__selfImageBarcode = R.id.myPrizeItem__selfImageBarcode;
    public static int myPrizeItem__selfPicture = R.id.myPrizeItem__selfPicture;
    public static int myPrizeItem__selfProgressBar = R.id.myPrizeItem__selfProgressBar;
    public static int myPrizeItem__selfStatusIcon = R.id.myPrizeItem__selfStatusIcon;
    public static int myPrizesList = R.id.myPrizesList;
    public static int myPrizesTitle = R.id.myPrizesTitle;
    public static int name_divider = R.id.name_divider;
    public static int name_input = R.id.name_input;
    public static int name_input_label = R.id.name_input_label;
    public static int name_input_layout = R.id.name_input_layout;
    public static int name_label = R.id.name_label;
    public static int name_text = R.id.name_text;
    public static int navHost = R.id.nav_host_fragment;
    /**
     * Unlike the nav host fields around it, this copies R.id.navHostContainer, an entry separate
     * from R.id.nav_host_fragment.
     */
    public static int navHostContainer = R.id.navHostContainer;
    public static int navHostFragment = R.id.nav_host_fragment;
    /**
     * The only one of the six nav host fields whose own name matches the R.id entry they all copy.
     */
    public static int nav_host_fragment = R.id.nav_host_fragment;
    public static int newsDate = R.id.newsDate;
    public static int newsDetailsFragment = R.id.newsDetailsFragment;
    public static int newsDetailsRoot = R.id.newsDetailsRoot;
    public static int newsTitle = R.id.newsTitle;
    public static int newsWebView = R.id.newsWebView;
    public static int news_carousel = R.id.news_carousel;
    public static int news_empty_layout = R.id.news_empty_layout;
    public static int nextButton = R.id.nextButton;
    public static int next_button = R.id.next_button;
    public static int next_divider = R.id.next_divider;
    /**
     * numberOfDays, numberOfHours and numberOfMinutes are separate from daysText, hoursText and
     * minutesText above. Each of the six copies its own R.id name.
     */
    public static int numberOfDays = R.id.numberOfDays;
    public static int numberOfHours = R.id.numberOfHours;
    public static int numberOfMinutes = R.id.numberOfMinutes;
    public static int openEmailButton = R.id.openEmailButton;
    public static int os_text = R.id.os_text;
    public static int overlay_container = R.id.overlay_container;
    /**
     * Copies R.id.p1; view_p1 above is an independent literal field.
     */
    public static int p1 = R.id.p1;
    public static int pageTitle = R.id.pageTitle;
    public static int parallaxScrollView = R.id.parallaxScrollView;
    /**
     * passcodeTextView, passcodeTimer, passcodeTimerLayout, timerLayout and timerView copy five
     * distinct R.id names.
     */
    public static int passcodeTextView = R.id.passcodeTextView;
    public static int passcodeTimer = R.id.passcodeTimer;
    public static int passcodeTimerLayout = R.id.passcodeTimerLayout;
    public static int peltedorView = R.id.peltedorView;
    public static int perks_recycler = R.id.perks_recycler;
    public static int personal_info_container = R.id.personal_info_container;
    public static int personal_info_progress_bar = R.id.personal_info_progress_bar;
    public static int personal_info_recycler_view = R.id.personal_info_recycler_view;
    public static int personal_info_save_button = R.id.personal_info_save_button;
    public static int personal_info_scroll_view = R.id.personal_info_scroll_view;
    public static int phone_divider = R.id.phone_divider;
    public static int phone_label = R.id.phone_label;
    public static int phone_text = R.id.phone_text;
    public static int pinButton = R.id.pinButton;
    public static int pinCode = R.id.pinCode;
    public static int pinInput = R.id.pinInput;
    public static int playButton = R.id.playButton;
    /**
     * playerView and videoPlayer are separate R.id entries, not aliases.
     */
    public static int playerView = R.id.playerView;
    public static int player_current_points = R.id.player_current_points;
    public static int player_level_icon = R.id.player_level_icon;
    public static int player_tier_icon = R.id.player_tier_icon;
    public static int positiveButton = R.id.positiveButton;
    public static int previewView = R.id.previewView;
    public static int primaryButton = R.id.primaryButton;
    public static int privacyLink = R.id.privacyLink;
    public static int privacyPolicyButton = R.id.privacyPolicyButton;
    /**
     * privacy_button, privacyPolicyButton, privacyLink and consentsPrivacyButton are four separate
     * R.id entries.
     */
    public static int privacy_button = R.id.privacy_button;
    public static int prize = R.id.prize;
    public static int prizeAmount = R.id.prizeAmount;
    /**
     * prizeDetailsDestination and prizeDetailsFragment copy two different R.id names.
     */
    public static int prizeDetailsDestination = R.id.prizeDetailsDestination;
    public static int prizeDetailsFragment = R.id.prizeDetailsFragment;
    public static int prizeDrawParticipation = R.id.prizeDrawParticipation;
    public static int prizeImage = R.id.prizeImage;
    public static int prizeNotNow = R.id.prizeNotNow;
    public static int prizeTitle = R.id.prizeTitle;
    public static int prizeTotal = R.id.prizeTotal;
    /**
     * prizeWinCelebrationFragment, celebrationFragment and action_to_prize_win_celebration copy
     * three separate R.id names.
     */
    public static int prizeWinCelebrationFragment = R.id.prizeWinCelebrationFragment;
    /**
     * prize_image, prize_price and prize_title are separate from prizeImage, prizeTitle and the
     * other camelCase prize fields. Only the exact spelling links a field to its R.id entry.
     */
    public static int prize_image = R.id.prize_image;
    public static int prize_price = R.id.prize_price;
    public static int prize_title = R.id.prize_title;
    public static int profileItemTitle__selfTextLabel = R.id.profileItemTitle__selfTextLabel;
    public static int profileItem__selfTextLabel = R.id.profileItem__selfTextLabel;
    public static int profileName = R.id.profileName;
    /**
     * progress, progressBar and progress_bar are three distinct ids, not aliases. The same holds
     * for loader, loadingView, loading_indicator and initial_loader.
     */
    public static int progress = R.id.progress;
    public static int progressBar = R.id.progressBar;
    public static int progress_bar = R.id.progress_bar;
    /**
     * Copies R.id.q0; view_q0 above is a separate field holding a literal.
     */
    public static int q0 = R.id.q0;
    public static int questDetailsAwardClaimDate = R.id.questDetailsAwardClaimDate;
    public static int questDetailsAwardCurrencies = R.id.questDetailsAwardCurrencies;
    public static int questDetailsAwardImage = R.id.questDetailsAwardImage;
    public static int questDetailsAwardLayout = R.id.questDetailsAwardLayout;
    public static int questDetailsAwardPrizeTitle = R.id.questDetailsAwardPrizeTitle;
    public static int questDetailsClaimButton = R.id.questDetailsClaimButton;
    public static int questDetailsDate = R.id.questDetailsDate;
    public static int questDetailsDescription = R.id.questDetailsDescription;
    public static int questDetailsImage = R.id.questDetailsImage;
    public static int questDetailsLoader = R.id.questDetailsLoader;
    public static int questDetailsProgress = R.id.questDetailsProgress;
    public static int questDetailsScrollView = R.id.questDetailsScrollView;
    public static int questDetailsStatus = R.id.questDetailsStatus;
    public static int questDetailsSubtitle = R.id.questDetailsSubtitle;
    public static int questDetailsTitle = R.id.questDetailsTitle;
    public static int quest_action = R.id.quest_action;
    public static int quest_container = R.id.quest_container;
    public static int quest_divider = R.id.quest_divider;
    public static int quest_image = R.id.quest_image;
    public static int quest_status = R.id.quest_status;
    public static int quest_subtitle = R.id.quest_subtitle;
    public static int quest_tasks_list = R.id.quest_tasks_list;
    public static int quest_time = R.id.quest_time;
    public static int quest_title = R.id.quest_title;
    /**
     * questsPager, quests_pager and questsViewPager are three separate R.id entries, as are
     * questsPagerIndicator and quests_page_indicator. Similar names do not share a value.
     */
    public static int questsPager = R.id.questsPager;
    public static int questsPagerIndicator = R.id.questsPagerIndicator;
    public static int questsTabLayout = R.id.questsTabLayout;
    public static int questsViewPager = R.id.questsViewPager;
    public static int quests_container = R.id.quests_container;
    public static int quests_page_indicator = R.id.quests_page_indicator;
    public static int quests_pager = R.id.quests_pager;
    public static int receiptDescription = R.id.receiptDescription;
    public static int receiptDetails = R.id.receiptDetails;
    public static int receiptDivider = R.id.receiptDivider;
    public static int receiptImage = R.id.receiptImage;
    /**
     * receiptImageDestination and receiptImage read different R.id names, as do
     * receiptResultDestination and receiptStatus.
     */
    public static int receiptImageDestination = R.id.receiptImageDestination;
    public static int receiptPrice = R.id.receiptPrice;
    public static int receiptPromo = R.id.receiptPromo;
    public static int receiptResultDestination = R.id.receiptResultDestination;
    public static int receiptStatus = R.id.receiptStatus;
    public static int receiptStatusContainer = R.id.receiptStatusContainer;
    public static int receiptSubtitle = R.id.receiptSubtitle;
    public static int receiptTitle = R.id.receiptTitle;
    public static int receiptViewImageButton = R.id.receiptViewImageButton;
    public static int receipts_empty_text = R.id.receipts_empty_text;
    public static int receipts_list = R.id.receipts_list;
    public static int recovery = R.id.recovery;
    public static int recoveryTokenExpired = R.id.recoveryTokenExpired;
    /**
     * Any layout may declare R.id.recyclerView. As with the nav host id, which list a lookup finds
     * depends on the view it starts from.
     */
    public static int recyclerView = R.id.recyclerView;
    public static int redeemSuccess = R.id.redeemSuccess;
    public static int registerButton = R.id.registerButton;
    public static int resendButton = R.id.resendButton;
    public static int rewardsText = R.id.rewardsText;
    public static int saving_data_overlay = R.id.saving_data_overlay;
    public static int scanMessage = R.id.scanMessage;
    public static int scanProgress = R.id.scanProgress;
    public static int scan_qr_button = R.id.scan_qr_button;
    public static int screenshotImage = R.id.screenshotImage;
    public static int scroll_arrow = R.id.scroll_arrow;
    public static int scroll_view = R.id.scroll_view;
    public static int secondAmount = R.id.secondAmount;
    public static int secondIcon = R.id.secondIcon;
    /**
     * second_button and secondaryButton differ only in spelling and copy two separate R.id
     * entries.
     */
    public static int second_button = R.id.second_button;
    public static int secondaryButton = R.id.secondaryButton;
    public static int sectionPager = R.id.sectionPager;
    public static int sectionSubtitle = R.id.sectionSubtitle;
    public static int sectionTitle = R.id.sectionTitle;
    public static int settingsButton = R.id.settingsButton;
    public static int settings_icon = R.id.settings_icon;
    public static int settings_title = R.id.settings_title;
    public static int shakeHintId = R.id.shakeHintId;
    public static int shopRecyclerView = R.id.shopRecyclerView;
    public static int showDialogFab = R.id.showDialogFab;
    public static int shutterButton = R.id.shutterButton;
    public static int signInSection = R.id.signInSection;
    public static int signUpButton = R.id.signUpButton;
    public static int skipButton = R.id.skipButton;
    public static int spinnerItemImage = R.id.spinnerItemImage;
    public static int spinnerList = R.id.spinnerList;
    public static int splash_animation = R.id.splash_animation;
    /**
     * status, status_text, statusTitle and status_card_title copy four different R.id names.
     */
    public static int status = R.id.status;
    public static int statusDescription = R.id.statusDescription;
    public static int statusImage = R.id.statusImage;
    public static int statusTitle = R.id.statusTitle;
    public static int status_card = R.id.status_card;
    public static int status_card_title = R.id.status_card_title;
    public static int status_checkmark = R.id.status_checkmark;
    public static int status_expander = R.id.status_expander;
    public static int status_expander_icon = R.id.status_expander_icon;
    public static int status_text = R.id.status_text;
    public static int success_animation = R.id.success_animation;
    public static int success_button = R.id.success_button;
    public static int success_container = R.id.success_container;
    public static int success_message = R.id.success_message;
    public static int success_title = R.id.success_title;
    /**
     * Copies R.id.t6. As with u6, u8, v6, w6 and x6 below, its view_ namesake above is a separate
     * literal field.
     */
    public static int t6 = R.id.t6;
    public static int tabItemsList = R.id.tabItemsList;
    public static int tabLayout = R.id.tabLayout;
    public static int tabTitle = R.id.tabTitle;
    public static int task_icon = R.id.task_icon;
    public static int task_progress = R.id.task_progress;
    public static int task_status = R.id.task_status;
    public static int task_title = R.id.task_title;
    public static int tasksRecyclerView = R.id.tasksRecyclerView;
    public static int termsLink = R.id.termsLink;
    public static int textTimerTitle = R.id.textTimerTitle;
    /**
     * Alias that copies R.id.validatedInputEditText, the same entry as validatedInputEditText
     * below, so the two start equal. This field's own name differs from the R.id name it reads.
     */
    public static int text_input_edit_text = R.id.validatedInputEditText;
    public static int tierIcon = R.id.tierIcon;
    public static int tierLabel = R.id.tierLabel;
    public static int tierName = R.id.tierName;
    public static int tierNameText = R.id.tierNameText;
    public static int tier_promotion_icon = R.id.tier_promotion_icon;
    public static int tier_promotion_points = R.id.tier_promotion_points;
    public static int tier_total_points = R.id.tier_total_points;
    public static int time = R.id.time;
    public static int timerLayout = R.id.timerLayout;
    public static int timerView = R.id.timerView;
    public static int titleText = R.id.titleText;
    /**
     * titleText and titleTextId copy distinct R.id names.
     */
    public static int titleTextId = R.id.titleTextId;
    public static int toolbar = R.id.toolbar;
    public static int toolbarButtons = R.id.toolbarButtons;
    public static int toolbarCloseButton = R.id.toolbarCloseButton;
    public static int toolbarTitle = R.id.toolbarTitle;
    /**
     * Separate from toolbarTitle above, even though the two differ only in spelling.
     */
    public static int toolbar_title = R.id.toolbar_title;
    public static int topBar = R.id.topBar;
    /**
     * topBar and top_bar copy two different R.id entries.
     */
    public static int top_bar = R.id.top_bar;
    public static int totalPages = R.id.totalPages;
    public static int tutorial_animation = R.id.tutorial_animation;
    public static int tutorial_continue_button = R.id.tutorial_continue_button;
    public static int tutorial_nav_host = R.id.tutorial_nav_host;
    public static int tutorial_screen = R.id.tutorial_screen;
    public static int tutorial_skip_button = R.id.tutorial_skip_button;
    public static int tutorial_text = R.id.tutorial_text;
    public static int tutorial_title = R.id.tutorial_title;
    /**
     * u6 and u8 read R.id.u6 and R.id.u8; view_u6 and view_u8 in the literal block are independent
     * fields.
     */
    public static int u6 = R.id.u6;
    public static int u8 = R.id.u8;
    public static int updatePasscodeStart = R.id.updatePasscodeStart;
    /**
     * updatePasscodeStart and updatePasscodeStartTokenExpired are separate ids. The same holds for
     * recovery and recoveryTokenExpired, and for createPasscodeStart and enterPasscodeStart. Each
     * is its own R.id name.
     */
    public static int updatePasscodeStartTokenExpired = R.id.updatePasscodeStartTokenExpired;
    public static int uploadButton = R.id.uploadButton;
    public static int v6 = R.id.v6;
    /**
     * Also read through text_input_edit_text above. Both hold R.id.validatedInputEditText after
     * initialization, so either one finds the same view.
     */
    public static int validatedInputEditText = R.id.validatedInputEditText;
    public static int videoBottle = R.id.videoBottle;
    public static int videoContainer = R.id.videoContainer;
    public static int videoPlayer = R.id.videoPlayer;
    public static int videoSkip = R.id.videoSkip;
    /**
     * viewPager, sectionPager and the quests pager fields copy different R.id names.
     */
    public static int viewPager = R.id.viewPager;
    public static int view_all_button = R.id.view_all_button;
    public static int view_finder = R.id.view_finder;
    public static int w6 = R.id.w6;
    public static int walletButton = R.id.walletButton;
    public static int walletDestination = R.id.walletDestination;
    /**
     * walletDestination, walletFragment and walletLayout are three separate R.id entries, unlike
     * the nav host fields, which share one.
     */
    public static int walletFragment = R.id.walletFragment;
    public static int walletIcon = R.id.walletIcon;
    public static int walletLayout = R.id.walletLayout;
    public static int walletText = R.id.walletText;
    /**
     * webView, web_view and newsWebView copy three different R.id names. An element declared under
     * one is not found through the others.
     */
    public static int webView = R.id.webView;
    public static int webViewFragment = R.id.webViewFragment;
    public static int web_view = R.id.web_view;
    /**
     * Copies R.id.x6; view_x6 in the literal block above holds a separate fixed number.
     */
    public static int x6 = R.id.x6;
}
