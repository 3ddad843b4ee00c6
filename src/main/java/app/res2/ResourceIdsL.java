/*
 * Holds 486 fixed int identifiers followed by string ids taken from the app's generated R class,
 * all as public static fields with no methods or logic. The literals rise strictly with field
 * order from 2131886107 to 2131887180, and no two are equal. They form runs that climb by one,
 * broken by gaps of varying width. The named block reads R.string at class initialization and is
 * separate from the literals. No field is final, so every reader sees a field's current value and
 * any code may overwrite it.
 */
package app.res2;

/**
 * Abstract only to prevent instances; every member is static. Because the fields are not final,
 * they are read at runtime instead of being folded into callers at compile time, and they cannot
 * be used as switch case labels. Reassigning one affects every class that reads it afterwards.
 */
public abstract class ResourceIdsL {
   
   /**
    * This is the lowest literal here, 2131886107. The block does not start a run: b jumps to
    * 2131886110. Code that scans these values may rely on ascending order, since each field's
    * value exceeds the one before it through r8.
    */
   public static int a = 2131886107;
   
   public static int b = 2131886110;
   
   public static int c = 2131886112;
   
   public static int d = 2131886113;
   
   public static int e = 2131886114;
   
   public static int f = 2131886115;
   
   public static int g = 2131886116;
   
   public static int h = 2131886119;
   
   public static int i = 2131886120;
   
   public static int j = 2131886122;
   
   public static int k = 2131886123;
   
   public static int l = 2131886126;
   
   public static int m = 2131886128;
   
   public static int n = 2131886129;
   
   /**
    * The values step from n (2131886129) to o (2131886136), a gap of 7. Neighbouring fields are
    * not guaranteed to differ by one, so no value can be derived from another by offset.
    */
   public static int o = 2131886136;
   
   public static int p = 2131886137;
   
   public static int q = 2131886143;
   
   public static int r = 2131886144;
   
   public static int s = 2131886153;
   
   public static int t = 2131886154;
   
   public static int u = 2131886155;
   
   public static int v = 2131886156;
   
   public static int w = 2131886157;
   
   public static int x = 2131886158;
   
   /**
    * The values jump from x (2131886158) to y (2131886166) and then to z (2131886167). Short runs
    * like this one break often, so each field's literal is the only source for its number.
    */
   public static int y = 2131886166;
   
   public static int z = 2131886167;
   
   public static int A = 2131886169;
   
   public static int B = 2131886171;
   
   public static int C = 2131886172;
   
   public static int D = 2131886173;
   
   public static int E = 2131886174;
   
   public static int F = 2131886175;
   
   public static int G = 2131886176;
   
   public static int H = 2131886177;
   
   public static int I = 2131886178;
   
   public static int J = 2131886179;
   
   public static int K = 2131886180;
   
   public static int L = 2131886181;
   
   public static int M = 2131886182;
   
   public static int N = 2131886185;
   
   public static int O = 2131886186;
   
   public static int P = 2131886187;
   
   public static int Q = 2131886191;
   
   public static int R = 2131886192;
   
   public static int S = 2131886193;
   
   public static int T = 2131886194;
   
   public static int U = 2131886195;
   
   public static int V = 2131886196;
   
   public static int W = 2131886197;
   
   public static int X = 2131886199;
   
   public static int Y = 2131886200;
   
   public static int Z = 2131886201;
   
   public static int a0 = 2131886202;
   
   public static int b0 = 2131886203;
   
   public static int c0 = 2131886204;
   
   public static int d0 = 2131886205;
   
   public static int e0 = 2131886206;
   
   public static int f0 = 2131886207;
   
   public static int g0 = 2131886211;
   
   public static int h0 = 2131886212;
   
   public static int i0 = 2131886213;
   
   public static int j0 = 2131886214;
   
   public static int k0 = 2131886215;
   
   public static int l0 = 2131886216;
   
   public static int m0 = 2131886217;
   
   public static int n0 = 2131886218;
   
   public static int o0 = 2131886219;
   
   public static int p0 = 2131886220;
   
   public static int q0 = 2131886221;
   
   public static int r0 = 2131886223;
   
   public static int s0 = 2131886224;
   
   public static int t0 = 2131886225;
   
   public static int u0 = 2131886226;
   
   public static int v0 = 2131886227;
   
   public static int w0 = 2131886228;
   
   public static int x0 = 2131886229;
   
   public static int y0 = 2131886230;
   
   public static int z0 = 2131886231;
   
   public static int A0 = 2131886232;
   
   public static int B0 = 2131886234;
   
   public static int C0 = 2131886235;
   
   public static int D0 = 2131886236;
   
   public static int E0 = 2131886238;
   
   public static int F0 = 2131886241;
   
   /**
    * G0 (2131886266) is 25 above F0 (2131886241), one of the wider breaks before the long runs
    * that follow.
    */
   public static int G0 = 2131886266;
   
   public static int H0 = 2131886267;
   
   public static int I0 = 2131886269;
   
   public static int J0 = 2131886270;
   
   public static int K0 = 2131886272;
   
   public static int L0 = 2131886275;
   
   public static int M0 = 2131886276;
   
   public static int N0 = 2131886277;
   
   public static int O0 = 2131886280;
   
   public static int P0 = 2131886281;
   
   public static int Q0 = 2131886282;
   
   /**
    * R0 starts the longest unbroken run in the class. From 2131886284 the values climb by exactly
    * one through G1 at 2131886325, which is 42 fields. For example, a1 is 2131886293, nine above
    * R0, matching its nine-field distance.
    */
   public static int R0 = 2131886284;
   
   public static int S0 = 2131886285;
   
   public static int T0 = 2131886286;
   
   public static int U0 = 2131886287;
   
   public static int V0 = 2131886288;
   
   public static int W0 = 2131886289;
   
   public static int X0 = 2131886290;
   
   public static int Y0 = 2131886291;
   
   public static int Z0 = 2131886292;
   
   public static int a1 = 2131886293;
   
   public static int b1 = 2131886294;
   
   public static int c1 = 2131886295;
   
   public static int d1 = 2131886296;
   
   public static int e1 = 2131886297;
   
   public static int f1 = 2131886298;
   
   public static int g1 = 2131886299;
   
   public static int h1 = 2131886300;
   
   public static int i1 = 2131886301;
   
   public static int j1 = 2131886302;
   
   public static int k1 = 2131886303;
   
   public static int l1 = 2131886304;
   
   public static int m1 = 2131886305;
   
   public static int n1 = 2131886306;
   
   public static int o1 = 2131886307;
   
   public static int p1 = 2131886308;
   
   public static int q1 = 2131886309;
   
   public static int r1 = 2131886310;
   
   public static int s1 = 2131886311;
   
   public static int t1 = 2131886312;
   
   public static int u1 = 2131886313;
   
   public static int v1 = 2131886314;
   
   public static int w1 = 2131886315;
   
   public static int x1 = 2131886316;
   
   public static int y1 = 2131886317;
   
   public static int z1 = 2131886318;
   
   public static int A1 = 2131886319;
   
   public static int B1 = 2131886320;
   
   public static int C1 = 2131886321;
   
   public static int D1 = 2131886322;
   
   public static int E1 = 2131886323;
   
   public static int F1 = 2131886324;
   
   public static int G1 = 2131886325;
   
   /**
    * H1 is 2131886327, skipping 2131886326. From here another run climbs by one through v2 at
    * 2131886367, so within H1..v2 a field's value equals 2131886327 plus its position in the run;
    * for instance, a2 (the 20th field, position 19) is 2131886346.
    */
   public static int H1 = 2131886327;
   
   public static int I1 = 2131886328;
   
   public static int J1 = 2131886329;
   
   public static int K1 = 2131886330;
   
   public static int L1 = 2131886331;
   
   public static int M1 = 2131886332;
   
   public static int N1 = 2131886333;
   
   public static int O1 = 2131886334;
   
   public static int P1 = 2131886335;
   
   public static int Q1 = 2131886336;
   
   public static int R1 = 2131886337;
   
   public static int S1 = 2131886338;
   
   public static int T1 = 2131886339;
   
   public static int U1 = 2131886340;
   
   public static int V1 = 2131886341;
   
   public static int W1 = 2131886342;
   
   public static int X1 = 2131886343;
   
   public static int Y1 = 2131886344;
   
   public static int Z1 = 2131886345;
   
   public static int a2 = 2131886346;
   
   public static int b2 = 2131886347;
   
   public static int c2 = 2131886348;
   
   public static int d2 = 2131886349;
   
   public static int e2 = 2131886350;
   
   public static int f2 = 2131886351;
   
   public static int g2 = 2131886352;
   
   public static int h2 = 2131886353;
   
   public static int i2 = 2131886354;
   
   public static int j2 = 2131886355;
   
   public static int k2 = 2131886356;
   
   public static int l2 = 2131886357;
   
   public static int m2 = 2131886358;
   
   public static int n2 = 2131886359;
   
   public static int o2 = 2131886360;
   
   public static int p2 = 2131886361;
   
   public static int q2 = 2131886362;
   
   public static int r2 = 2131886363;
   
   public static int s2 = 2131886364;
   
   public static int t2 = 2131886365;
   
   public static int u2 = 2131886366;
   
   public static int v2 = 2131886367;
   
   public static int w2 = 2131886369;
   
   public static int x2 = 2131886370;
   
   public static int y2 = 2131886371;
   
   public static int z2 = 2131886373;
   
   public static int A2 = 2131886374;
   
   public static int B2 = 2131886375;
   
   /**
    * The values break again after B2 (2131886375): C2 is 2131886390, a gap of 15.
    */
   public static int C2 = 2131886390;
   
   public static int D2 = 2131886392;
   
   public static int E2 = 2131886395;
   
   public static int F2 = 2131886396;
   
   public static int G2 = 2131886397;
   
   public static int H2 = 2131886398;
   
   public static int I2 = 2131886399;
   
   public static int J2 = 2131886400;
   
   public static int K2 = 2131886401;
   
   public static int L2 = 2131886402;
   
   public static int M2 = 2131886406;
   
   public static int N2 = 2131886407;
   
   public static int O2 = 2131886408;
   
   public static int P2 = 2131886409;
   
   public static int Q2 = 2131886410;
   
   public static int R2 = 2131886411;
   
   public static int S2 = 2131886412;
   
   public static int T2 = 2131886413;
   
   public static int U2 = 2131886414;
   
   public static int V2 = 2131886415;
   
   public static int W2 = 2131886416;
   
   public static int X2 = 2131886417;
   
   public static int Y2 = 2131886418;
   
   public static int Z2 = 2131886420;
   
   public static int a3 = 2131886421;
   
   public static int b3 = 2131886422;
   
   public static int c3 = 2131886423;
   
   public static int d3 = 2131886424;
   
   public static int e3 = 2131886425;
   
   public static int f3 = 2131886426;
   
   public static int g3 = 2131886428;
   
   public static int h3 = 2131886429;
   
   public static int i3 = 2131886430;
   
   public static int j3 = 2131886431;
   
   public static int k3 = 2131886432;
   
   public static int l3 = 2131886433;
   
   public static int m3 = 2131886434;
   
   public static int n3 = 2131886438;
   
   public static int o3 = 2131886439;
   
   public static int p3 = 2131886443;
   
   public static int q3 = 2131886444;
   
   public static int r3 = 2131886445;
   
   public static int s3 = 2131886446;
   
   public static int t3 = 2131886448;
   
   public static int u3 = 2131886450;
   
   public static int v3 = 2131886452;
   
   public static int w3 = 2131886453;
   
   public static int x3 = 2131886454;
   
   public static int y3 = 2131886455;
   
   public static int z3 = 2131886456;
   
   public static int A3 = 2131886457;
   
   public static int B3 = 2131886458;
   
   public static int C3 = 2131886459;
   
   public static int D3 = 2131886460;
   
   public static int E3 = 2131886461;
   
   public static int F3 = 2131886462;
   
   public static int G3 = 2131886465;
   
   public static int H3 = 2131886466;
   
   /**
    * I3 (2131886525) is 59 above H3 (2131886466), so a range that covers the earlier fields does
    * not reach this group.
    */
   public static int I3 = 2131886525;
   
   public static int J3 = 2131886526;
   
   public static int K3 = 2131886529;
   
   public static int L3 = 2131886530;
   
   public static int M3 = 2131886531;
   
   public static int N3 = 2131886532;
   
   public static int O3 = 2131886541;
   
   public static int P3 = 2131886542;
   
   public static int Q3 = 2131886547;
   
   public static int R3 = 2131886549;
   
   public static int S3 = 2131886550;
   
   public static int T3 = 2131886551;
   
   public static int U3 = 2131886552;
   
   public static int V3 = 2131886553;
   
   public static int W3 = 2131886554;
   
   public static int X3 = 2131886555;
   
   public static int Y3 = 2131886558;
   
   public static int Z3 = 2131886563;
   
   public static int a4 = 2131886566;
   
   public static int b4 = 2131886583;
   
   public static int c4 = 2131886586;
   
   public static int d4 = 2131886591;
   
   public static int e4 = 2131886592;
   
   public static int f4 = 2131886596;
   
   public static int g4 = 2131886597;
   
   public static int h4 = 2131886598;
   
   public static int i4 = 2131886599;
   
   public static int j4 = 2131886600;
   
   public static int k4 = 2131886601;
   
   public static int l4 = 2131886602;
   
   public static int m4 = 2131886603;
   
   public static int n4 = 2131886626;
   
   public static int o4 = 2131886627;
   
   public static int p4 = 2131886629;
   
   public static int q4 = 2131886630;
   
   public static int r4 = 2131886631;
   
   public static int s4 = 2131886632;
   
   public static int t4 = 2131886633;
   
   public static int u4 = 2131886634;
   
   public static int v4 = 2131886635;
   
   public static int w4 = 2131886653;
   
   public static int x4 = 2131886656;
   
   public static int y4 = 2131886657;
   
   public static int z4 = 2131886659;
   
   public static int A4 = 2131886660;
   
   public static int B4 = 2131886661;
   
   public static int C4 = 2131886662;
   
   public static int D4 = 2131886663;
   
   public static int E4 = 2131886666;
   
   public static int F4 = 2131886698;
   
   public static int G4 = 2131886700;
   
   /**
    * H4 is 2131886769 against G4's 2131886700, a step of 69. With s7 below, it is one of the two
    * largest gaps in the class.
    */
   public static int H4 = 2131886769;
   
   public static int I4 = 2131886772;
   
   public static int J4 = 2131886774;
   
   public static int K4 = 2131886775;
   
   public static int L4 = 2131886776;
   
   public static int M4 = 2131886778;
   
   public static int N4 = 2131886779;
   
   public static int O4 = 2131886780;
   
   public static int P4 = 2131886781;
   
   public static int Q4 = 2131886782;
   
   public static int R4 = 2131886783;
   
   public static int S4 = 2131886784;
   
   public static int T4 = 2131886785;
   
   public static int U4 = 2131886786;
   
   public static int V4 = 2131886787;
   
   public static int W4 = 2131886789;
   
   public static int X4 = 2131886790;
   
   public static int Y4 = 2131886791;
   
   public static int Z4 = 2131886792;
   
   public static int a5 = 2131886793;
   
   public static int b5 = 2131886794;
   
   public static int c5 = 2131886795;
   
   public static int d5 = 2131886797;
   
   public static int e5 = 2131886802;
   
   public static int f5 = 2131886803;
   
   public static int g5 = 2131886804;
   
   public static int h5 = 2131886805;
   
   public static int i5 = 2131886806;
   
   public static int j5 = 2131886807;
   
   public static int k5 = 2131886808;
   
   public static int l5 = 2131886809;
   
   public static int m5 = 2131886810;
   
   public static int n5 = 2131886811;
   
   public static int o5 = 2131886812;
   
   public static int p5 = 2131886813;
   
   public static int q5 = 2131886814;
   
   public static int r5 = 2131886815;
   
   public static int s5 = 2131886816;
   
   public static int t5 = 2131886817;
   
   public static int u5 = 2131886818;
   
   public static int v5 = 2131886819;
   
   public static int w5 = 2131886820;
   
   public static int x5 = 2131886821;
   
   public static int y5 = 2131886822;
   
   public static int z5 = 2131886829;
   
   public static int A5 = 2131886830;
   
   public static int B5 = 2131886833;
   
   public static int C5 = 2131886834;
   
   public static int D5 = 2131886839;
   
   public static int E5 = 2131886841;
   
   public static int F5 = 2131886843;
   
   public static int G5 = 2131886845;
   
   public static int H5 = 2131886846;
   
   public static int I5 = 2131886847;
   
   public static int J5 = 2131886848;
   
   public static int K5 = 2131886850;
   
   public static int L5 = 2131886851;
   
   public static int M5 = 2131886862;
   
   public static int N5 = 2131886863;
   
   public static int O5 = 2131886864;
   
   public static int P5 = 2131886865;
   
   public static int Q5 = 2131886866;
   
   public static int R5 = 2131886867;
   
   public static int S5 = 2131886868;
   
   public static int T5 = 2131886869;
   
   public static int U5 = 2131886870;
   
   public static int V5 = 2131886871;
   
   public static int W5 = 2131886875;
   
   public static int X5 = 2131886878;
   
   public static int Y5 = 2131886884;
   
   public static int Z5 = 2131886887;
   
   public static int a6 = 2131886888;
   
   public static int b6 = 2131886889;
   
   public static int c6 = 2131886890;
   
   public static int d6 = 2131886893;
   
   public static int e6 = 2131886894;
   
   public static int f6 = 2131886900;
   
   public static int g6 = 2131886902;
   
   public static int h6 = 2131886903;
   
   public static int i6 = 2131886904;
   
   public static int j6 = 2131886905;
   
   public static int k6 = 2131886906;
   
   public static int l6 = 2131886907;
   
   public static int m6 = 2131886908;
   
   public static int n6 = 2131886909;
   
   public static int o6 = 2131886910;
   
   public static int p6 = 2131886911;
   
   public static int q6 = 2131886912;
   
   public static int r6 = 2131886915;
   
   public static int s6 = 2131886918;
   
   public static int t6 = 2131886921;
   
   public static int u6 = 2131886922;
   
   public static int v6 = 2131886924;
   
   public static int w6 = 2131886925;
   
   public static int x6 = 2131886926;
   
   public static int y6 = 2131886927;
   
   public static int z6 = 2131886928;
   
   public static int A6 = 2131886930;
   
   public static int B6 = 2131886932;
   
   public static int C6 = 2131886933;
   
   public static int D6 = 2131886934;
   
   public static int E6 = 2131886935;
   
   public static int F6 = 2131886937;
   
   public static int G6 = 2131886938;
   
   public static int H6 = 2131886939;
   
   public static int I6 = 2131886940;
   
   public static int J6 = 2131886942;
   
   public static int K6 = 2131886943;
   
   public static int L6 = 2131886944;
   
   public static int M6 = 2131886945;
   
   public static int N6 = 2131886947;
   
   public static int O6 = 2131886948;
   
   public static int P6 = 2131886950;
   
   public static int Q6 = 2131886951;
   
   public static int R6 = 2131886952;
   
   public static int S6 = 2131886953;
   
   public static int T6 = 2131886954;
   
   public static int U6 = 2131886955;
   
   public static int V6 = 2131886956;
   
   public static int W6 = 2131886957;
   
   public static int X6 = 2131886958;
   
   public static int Y6 = 2131886959;
   
   public static int Z6 = 2131886960;
   
   public static int a7 = 2131886961;
   
   public static int b7 = 2131886965;
   
   public static int c7 = 2131886966;
   
   public static int d7 = 2131886968;
   
   public static int e7 = 2131886971;
   
   public static int f7 = 2131886974;
   
   public static int g7 = 2131886977;
   
   public static int h7 = 2131886982;
   
   public static int i7 = 2131886983;
   
   public static int j7 = 2131886985;
   
   public static int k7 = 2131886994;
   
   /**
    * The ascending order holds across the step from k7 (2131886994) to l7 (2131887001). The values
    * keep rising here even though the lower digits restart.
    */
   public static int l7 = 2131887001;
   
   public static int m7 = 2131887002;
   
   public static int n7 = 2131887004;
   
   public static int o7 = 2131887005;
   
   public static int p7 = 2131887009;
   
   public static int q7 = 2131887010;
   
   public static int r7 = 2131887014;
   
   /**
    * s7 (2131887082) sits 68 above r7 (2131887014). After it the values resume in small steps.
    */
   public static int s7 = 2131887082;
   
   public static int t7 = 2131887088;
   
   public static int u7 = 2131887093;
   
   public static int v7 = 2131887094;
   
   public static int w7 = 2131887095;
   
   public static int x7 = 2131887097;
   
   public static int y7 = 2131887098;
   
   public static int z7 = 2131887099;
   
   public static int A7 = 2131887109;
   
   public static int B7 = 2131887111;
   
   public static int C7 = 2131887113;
   
   public static int D7 = 2131887114;
   
   public static int E7 = 2131887117;
   
   public static int F7 = 2131887118;
   
   public static int G7 = 2131887119;
   
   public static int H7 = 2131887120;
   
   public static int I7 = 2131887122;
   
   public static int J7 = 2131887123;
   
   public static int K7 = 2131887126;
   
   public static int L7 = 2131887127;
   
   public static int M7 = 2131887128;
   
   public static int N7 = 2131887129;
   
   public static int O7 = 2131887130;
   
   public static int P7 = 2131887132;
   
   public static int Q7 = 2131887133;
   
   public static int R7 = 2131887134;
   
   public static int S7 = 2131887137;
   
   public static int T7 = 2131887138;
   
   public static int U7 = 2131887139;
   
   public static int V7 = 2131887140;
   
   public static int W7 = 2131887141;
   
   public static int X7 = 2131887142;
   
   public static int Y7 = 2131887143;
   
   public static int Z7 = 2131887144;
   
   public static int a8 = 2131887145;
   
   public static int b8 = 2131887151;
   
   public static int c8 = 2131887156;
   
   public static int d8 = 2131887157;
   
   public static int e8 = 2131887158;
   
   public static int f8 = 2131887159;
   
   public static int g8 = 2131887160;
   
   public static int h8 = 2131887161;
   
   public static int i8 = 2131887162;
   
   public static int j8 = 2131887163;
   
   public static int k8 = 2131887164;
   
   public static int l8 = 2131887165;
   
   public static int m8 = 2131887166;
   
   public static int n8 = 2131887167;
   
   public static int o8 = 2131887169;
   
   public static int p8 = 2131887173;
   
   public static int q8 = 2131887176;
   
   /**
    * Last and highest literal, 2131887180. Together with a at the top it bounds the numbered
    * block; the R-backed fields below fall outside any check built on that span.
    */
   public static int r8 = 2131887180;

    // Names the code reads, pointing at the app R.
    public static int adobe_app_id = com.galrevik.stories.R.string.adobe_app_id;
    /**
     * Like the line above, this field and each one after it is filled from R.string during class
     * initialization, after all the literals, in the order written. Its value tracks the generated
     * id for that string name, and a removed or renamed string makes the line fail to compile
     * instead of holding an outdated number.
     */
    public static int audio_permission_message = com.galrevik.stories.R.string.audio_permission_message;
    public static int audio_permission_title = com.galrevik.stories.R.string.audio_permission_title;
    public static int camera_permission_message = com.galrevik.stories.R.string.camera_permission_message;
    public static int camera_permission_title = com.galrevik.stories.R.string.camera_permission_title;
    public static int contact_us = com.galrevik.stories.R.string.contact_us;
    public static int continue_button = com.galrevik.stories.R.string.continue_button;
    public static int crowdinApiToken = com.galrevik.stories.R.string.crowdinApiToken;
    public static int crowdinDisabled = com.galrevik.stories.R.string.crowdinDisabled;
    public static int crowdinDistributionHash = com.galrevik.stories.R.string.crowdinDistributionHash;
    public static int crowdinEnabled = com.galrevik.stories.R.string.crowdinEnabled;
    public static int delete_account = com.galrevik.stories.R.string.delete_account;
    public static int delete_account_support_link = com.galrevik.stories.R.string.delete_account_support_link;
    public static int exploreGamesSubtitle = com.galrevik.stories.R.string.exploreGamesSubtitle;
    public static int exploreGamesTitle = com.galrevik.stories.R.string.exploreGamesTitle;
    public static int exploreNewsSubtitle = com.galrevik.stories.R.string.exploreNewsSubtitle;
    public static int exploreNewsTitle = com.galrevik.stories.R.string.exploreNewsTitle;
    public static int explorePrizesSubtitle = com.galrevik.stories.R.string.explorePrizesSubtitle;
    public static int explorePrizesTitle = com.galrevik.stories.R.string.explorePrizesTitle;
    public static int faq = com.galrevik.stories.R.string.faq;
    public static int faqTitle = com.galrevik.stories.R.string.faqTitle;
    public static int google_play_services_unavailable = com.galrevik.stories.R.string.google_play_services_unavailable;
    public static int link_open_error = com.galrevik.stories.R.string.link_open_error;
    public static int location_permission_message = com.galrevik.stories.R.string.location_permission_message;
    public static int location_permission_title = com.galrevik.stories.R.string.location_permission_title;
    public static int nextButtonAnnouncement = com.galrevik.stories.R.string.nextButtonAnnouncement;
    public static int nextButtonPressedAnnouncement = com.galrevik.stories.R.string.nextButtonPressedAnnouncement;
    /**
     * These five prize button names are independent string ids. Which one a caller picks is
     * decided outside this class; nothing here maps a prize kind to a field.
     */
    public static int prizeButtonDefault = com.galrevik.stories.R.string.prizeButtonDefault;
    public static int prizeButtonDonation = com.galrevik.stories.R.string.prizeButtonDonation;
    public static int prizeButtonInstantWin = com.galrevik.stories.R.string.prizeButtonInstantWin;
    public static int prizeButtonPrizeDraw = com.galrevik.stories.R.string.prizeButtonPrizeDraw;
    public static int prizeButtonRaffle = com.galrevik.stories.R.string.prizeButtonRaffle;
    public static int promotionButton = com.galrevik.stories.R.string.promotionButton;
    public static int promotionDescription = com.galrevik.stories.R.string.promotionDescription;
    public static int promotionTitle = com.galrevik.stories.R.string.promotionTitle;
    public static int pushItButtonText = com.galrevik.stories.R.string.pushItButtonText;
    public static int rateAppUrl = com.galrevik.stories.R.string.rateAppUrl;
    public static int recaptcha_key = com.galrevik.stories.R.string.recaptcha_key;
    public static int receiptDefaultTitle = com.galrevik.stories.R.string.receiptDefaultTitle;
    public static int receiptDetailsFormat = com.galrevik.stories.R.string.receiptDetailsFormat;
    public static int receiptEarnedCurrencyFormat = com.galrevik.stories.R.string.receiptEarnedCurrencyFormat;
    public static int receiptPlaceholder = com.galrevik.stories.R.string.receiptPlaceholder;
    public static int receiptPriceFormat = com.galrevik.stories.R.string.receiptPriceFormat;
    public static int receiptRejectionReasonFormat = com.galrevik.stories.R.string.receiptRejectionReasonFormat;
    public static int receiptStatusCompleted = com.galrevik.stories.R.string.receiptStatusCompleted;
    public static int receiptStatusFailed = com.galrevik.stories.R.string.receiptStatusFailed;
    public static int receiptStatusPending = com.galrevik.stories.R.string.receiptStatusPending;
    public static int receiptStatusRejected = com.galrevik.stories.R.string.receiptStatusRejected;
    public static int receiptSubtitleFormat = com.galrevik.stories.R.string.receiptSubtitleFormat;
    /**
     * The rejection entries are separate string ids, one per field. Adding a new rejection text
     * means adding both the string resource and a matching line in this block.
     */
    public static int rejectionDuplicate = com.galrevik.stories.R.string.rejectionDuplicate;
    public static int rejectionIncompletePhoto = com.galrevik.stories.R.string.rejectionIncompletePhoto;
    public static int rejectionManualIngerention = com.galrevik.stories.R.string.rejectionManualIngerention;
    public static int rejectionNoPromProduct = com.galrevik.stories.R.string.rejectionNoPromProduct;
    public static int rejectionNoReceipt = com.galrevik.stories.R.string.rejectionNoReceipt;
    public static int rejectionRulesNotMet = com.galrevik.stories.R.string.rejectionRulesNotMet;
    public static int rejectionUnreadable = com.galrevik.stories.R.string.rejectionUnreadable;
    public static int rejectionWrongDate = com.galrevik.stories.R.string.rejectionWrongDate;
    public static int rejectionWrongShop = com.galrevik.stories.R.string.rejectionWrongShop;
    public static int relegationButton = com.galrevik.stories.R.string.relegationButton;
    public static int relegationDescription = com.galrevik.stories.R.string.relegationDescription;
    public static int relegationTitle = com.galrevik.stories.R.string.relegationTitle;
    public static int relegationWalletText = com.galrevik.stories.R.string.relegationWalletText;
    public static int screenshotUploadFailed = com.galrevik.stories.R.string.screenshotUploadFailed;
    public static int screenshotUploadSucceeded = com.galrevik.stories.R.string.screenshotUploadSucceeded;
    public static int statusSuccessful = com.galrevik.stories.R.string.statusSuccessful;
    public static int statusUnsuccessful = com.galrevik.stories.R.string.statusUnsuccessful;
    /**
     * Last of the string-backed names; new string ids that code reaches through this class belong
     * in this block.
     */
    public static int unlock_qr_code_reward = com.galrevik.stories.R.string.unlock_qr_code_reward;
}
