/*
 * Defines integer kind codes as package-private static final int constants, grouped into numbered
 * bands whose bounds the section comments give, such as 2000–2999 for binary algebraic operators
 * and [10000,11000) for unary operators. Each constant's name ends in its own value, so TOKEN_4021
 * is 4021. The class holds no methods and no instance state, and only code in package Snow can
 * reach the constants. Because they are compile-time constants, Java copies their values into
 * every class that reads them, so changing a value means recompiling those classes too.
 */
package Snow;

/**
 * Only static fields are declared, so the implicit default constructor produces an instance that
 * carries no data.
 */
class TokenKinds
{

    /**
     * Values 0 through 17 form the lowest band, but declaration order does not follow numeric
     * order: 14 is declared here beside 0–12 rather than inside the string segment below.
     */
    static final int TOKEN_0 = 0;
    static final int TOKEN_1 = 1;
    static final int TOKEN_2 = 2;
    static final int TOKEN_3 = 3;
    static final int TOKEN_4 = 4;
    static final int TOKEN_5 = 5;
    static final int TOKEN_6 = 6;
    static final int TOKEN_7 = 7;
    static final int TOKEN_8 = 8;
    static final int TOKEN_9 = 9;
    static final int TOKEN_10 = 10;
    static final int TOKEN_11 = 11;
    static final int TOKEN_12 = 12;
    static final int TOKEN_14 = 14;

//String段开始
    static final int TOKEN_13 = 13;
    /**
     * The string segment as declared holds 13, 15, 16 and 17. Since 14 lies between them
     * numerically but is declared outside the segment, a range test from 13 to 17 would also match
     * TOKEN_14, while checking the four values one by one would not.
     */
    static final int TOKEN_15 = 15;
    static final int TOKEN_16 = 16;
    static final int TOKEN_17 = 17;
//String段结束

    static final int TOKEN_100 = 100;

    /**
     * Band 1000–1037 runs without gaps. The codes 1028–1030 and 1031–1032 sit under their own
     * comments but stay inside the same thousand, so a test 1000 ≤ k < 2000 covers all of them
     * together.
     */
    static final int TOKEN_1000 = 1000;
    static final int TOKEN_1001 = 1001;
    static final int TOKEN_1002 = 1002;
    static final int TOKEN_1003 = 1003;
    static final int TOKEN_1004 = 1004;
    static final int TOKEN_1005 = 1005;
    static final int TOKEN_1006 = 1006;
    static final int TOKEN_1007 = 1007;
    static final int TOKEN_1008 = 1008;
    static final int TOKEN_1009 = 1009;
    static final int TOKEN_1010 = 1010;
    static final int TOKEN_1011 = 1011;
    static final int TOKEN_1012 = 1012;
    static final int TOKEN_1013 = 1013;
    static final int TOKEN_1014 = 1014;
    static final int TOKEN_1015 = 1015;
    static final int TOKEN_1016 = 1016;
    static final int TOKEN_1017 = 1017;
    static final int TOKEN_1018 = 1018;
    static final int TOKEN_1019 = 1019;
    static final int TOKEN_1020 = 1020;
    static final int TOKEN_1021 = 1021;
    static final int TOKEN_1022 = 1022;
    static final int TOKEN_1023 = 1023;
    static final int TOKEN_1024 = 1024;
    static final int TOKEN_1025 = 1025;
    static final int TOKEN_1026 = 1026;
    static final int TOKEN_1027 = 1027;

    //byte->char->short
    static final int TOKEN_1028 = 1028;
    static final int TOKEN_1029 = 1029;
    static final int TOKEN_1030 = 1030;

    //==
    static final int TOKEN_1031 = 1031;
    static final int TOKEN_1032 = 1032;

    static final int TOKEN_1033 = 1033;
    static final int TOKEN_1034 = 1034;
    static final int TOKEN_1035 = 1035;
    static final int TOKEN_1036 = 1036;

    static final int TOKEN_1037 = 1037;

//二元代数运算符段开始(2000-2999)

    static final int TOKEN_2000 = 2000;
    /**
     * The binary algebraic operators use the eleven values 2000 through 2010. That leaves
     * 2011–2999 of the declared band free, so a new code placed there still passes a 2000–2999
     * range test.
     */
    static final int TOKEN_2001 = 2001;
    static final int TOKEN_2002 = 2002;
    static final int TOKEN_2003 = 2003;
    static final int TOKEN_2004 = 2004;
    static final int TOKEN_2005 = 2005;
    static final int TOKEN_2006 = 2006;
    static final int TOKEN_2007 = 2007;
    static final int TOKEN_2008 = 2008;
    static final int TOKEN_2009 = 2009;
    static final int TOKEN_2010 = 2010;

//二元代数运算符段结束

    static final int TOKEN_3000 = 3000;
    static final int TOKEN_3001 = 3001;

    /**
     * The 4000 band starts at 4003, with 4000, 4001 and 4002 not declared. From here the values
     * run without gaps up to 4056, across the shift and bitwise group at 4021–4028.
     */
    static final int TOKEN_4003 = 4003;
    static final int TOKEN_4004 = 4004;
    static final int TOKEN_4005 = 4005;
    static final int TOKEN_4006 = 4006;
    static final int TOKEN_4007 = 4007;
    static final int TOKEN_4008 = 4008;
    static final int TOKEN_4009 = 4009;
    static final int TOKEN_4010 = 4010;
    static final int TOKEN_4011 = 4011;
    static final int TOKEN_4012 = 4012;
    static final int TOKEN_4013 = 4013;
    static final int TOKEN_4014 = 4014;
    static final int TOKEN_4015 = 4015;
    static final int TOKEN_4016 = 4016;
    static final int TOKEN_4017 = 4017;
    static final int TOKEN_4018 = 4018;
    static final int TOKEN_4019 = 4019;
    static final int TOKEN_4020 = 4020;

//~ ,>> ,>>> ,<< ,| ,& ,^ ,%
    static final int TOKEN_4021 = 4021;
    static final int TOKEN_4022 = 4022;
    static final int TOKEN_4023 = 4023;
    static final int TOKEN_4024 = 4024;
    static final int TOKEN_4025 = 4025;
    static final int TOKEN_4026 = 4026;
    static final int TOKEN_4027 = 4027;
    static final int TOKEN_4028 = 4028;
//~


    static final int TOKEN_4029 = 4029;
    static final int TOKEN_4030 = 4030;
    static final int TOKEN_4031 = 4031;
    static final int TOKEN_4032 = 4032;
    static final int TOKEN_4033 = 4033;
    static final int TOKEN_4034 = 4034;
    static final int TOKEN_4035 = 4035;
    static final int TOKEN_4036 = 4036;
    static final int TOKEN_4037 = 4037;
    static final int TOKEN_4038 = 4038;
    static final int TOKEN_4039 = 4039;
    static final int TOKEN_4040 = 4040;
    static final int TOKEN_4041 = 4041;
    static final int TOKEN_4042 = 4042;
    static final int TOKEN_4043 = 4043;
    static final int TOKEN_4044 = 4044;
    static final int TOKEN_4045 = 4045;
    static final int TOKEN_4046 = 4046;
    static final int TOKEN_4047 = 4047;
    static final int TOKEN_4048 = 4048;
    static final int TOKEN_4049 = 4049;
    static final int TOKEN_4050 = 4050;
    static final int TOKEN_4051 = 4051;
    static final int TOKEN_4052 = 4052;
    static final int TOKEN_4053 = 4053;
    static final int TOKEN_4054 = 4054;
    static final int TOKEN_4055 = 4055;
    static final int TOKEN_4056 = 4056;
//>>> <<=
    static final int TOKEN_4499 = 4499;
    /**
     * A second run inside the 4000 band goes from 4499 to 4534 without gaps. It lies wholly above
     * 4056, so a split at 4499 separates it from the 4003–4056 run.
     */
    static final int TOKEN_4500 = 4500;
    static final int TOKEN_4501 = 4501;
    static final int TOKEN_4502 = 4502;
    static final int TOKEN_4503 = 4503;
    static final int TOKEN_4504 = 4504;
    static final int TOKEN_4505 = 4505;
    static final int TOKEN_4506 = 4506;
    static final int TOKEN_4507 = 4507;
    static final int TOKEN_4508 = 4508;
    static final int TOKEN_4509 = 4509;
    static final int TOKEN_4510 = 4510;
    static final int TOKEN_4511 = 4511;
    static final int TOKEN_4512 = 4512;
    static final int TOKEN_4513 = 4513;
    static final int TOKEN_4514 = 4514;
    static final int TOKEN_4515 = 4515;
    static final int TOKEN_4516 = 4516;
    static final int TOKEN_4517 = 4517;
    static final int TOKEN_4518 = 4518;
    static final int TOKEN_4519 = 4519;
    static final int TOKEN_4520 = 4520;
    static final int TOKEN_4521 = 4521;
    static final int TOKEN_4522 = 4522;
    static final int TOKEN_4523 = 4523;
    static final int TOKEN_4524 = 4524;
    static final int TOKEN_4525 = 4525;
    static final int TOKEN_4526 = 4526;
    static final int TOKEN_4527 = 4527;
    static final int TOKEN_4528 = 4528;
    static final int TOKEN_4529 = 4529;
    static final int TOKEN_4530 = 4530;
    static final int TOKEN_4531 = 4531;
    static final int TOKEN_4532 = 4532;
    static final int TOKEN_4533 = 4533;
    static final int TOKEN_4534 = 4534;

    /**
     * 4435 and 4453 are declared after 4534 but are numerically below 4499, so they fall in
     * neither the 4003–4056 run nor the 4499–4534 run. Any range test over those runs has to name
     * them separately.
     */
    static final int TOKEN_4435 = 4435;
    static final int TOKEN_4453 = 4453;

//|=
    static final int TOKEN_4537 = 4537;

//&= ^=
    static final int TOKEN_4538 = 4538;
    /**
     * Numbering skips 4535 and 4536 and resumes at 4537. From there each symbol code is one
     * greater than the last, up to 4557.
     */
    static final int TOKEN_4539 = 4539;

//>>>= <<= >>=
    static final int TOKEN_4540 = 4540;
    static final int TOKEN_4541 = 4541;
    static final int TOKEN_4542 = 4542;

//++ --
    static final int TOKEN_4543 = 4543;
    static final int TOKEN_4544 = 4544;

//<= >=
    static final int TOKEN_4545 = 4545;
    static final int TOKEN_4546 = 4546;

//!=
    static final int TOKEN_4547 = 4547;

//&&
    static final int TOKEN_4548 = 4548;

//|| ^=
    static final int TOKEN_4549 = 4549;
    static final int TOKEN_4550 = 4550;

//! ~ %=
    static final int TOKEN_4551 = 4551;
    static final int TOKEN_4552 = 4552;
//?
    static final int TOKEN_4553 = 4553;

//instanceof
    static final int TOKEN_4554 = 4554;

//%
    static final int TOKEN_4555 = 4555;
//>>...
    static final int TOKEN_4556 = 4556;


    /**
     * 4557 closes the single-symbol run begun at 4537 and is the last value below the 5000 band.
     */
    static final int TOKEN_4557 = 4557;


    /**
     * Bands 5000 through 9000 each start at their own thousand and run without gaps: 5000–5007,
     * 6000–6004, 7000–7005, 8000–8012 and 9000–9007.
     */
    static final int TOKEN_5000 = 5000;
    static final int TOKEN_5001 = 5001;
    static final int TOKEN_5002 = 5002;
    static final int TOKEN_5003 = 5003;
    static final int TOKEN_5004 = 5004;
    static final int TOKEN_5005 = 5005;
    static final int TOKEN_5006 = 5006;
    static final int TOKEN_5007 = 5007;

    static final int TOKEN_6000 = 6000;
    static final int TOKEN_6001 = 6001;
    static final int TOKEN_6002 = 6002;
    static final int TOKEN_6003 = 6003;
    static final int TOKEN_6004 = 6004;

    static final int TOKEN_7000 = 7000;
    static final int TOKEN_7001 = 7001;
    static final int TOKEN_7002 = 7002;
    static final int TOKEN_7003 = 7003;
    static final int TOKEN_7004 = 7004;
    static final int TOKEN_7005 = 7005;

    static final int TOKEN_8000 = 8000;
    static final int TOKEN_8001 = 8001;
    static final int TOKEN_8002 = 8002;
    static final int TOKEN_8003 = 8003;
    static final int TOKEN_8004 = 8004;
    static final int TOKEN_8005 = 8005;
    static final int TOKEN_8006 = 8006;
    static final int TOKEN_8007 = 8007;
    static final int TOKEN_8008 = 8008;
    static final int TOKEN_8009 = 8009;
    static final int TOKEN_8010 = 8010;
    static final int TOKEN_8011 = 8011;
    static final int TOKEN_8012 = 8012;

    static final int TOKEN_9000 = 9000;
    static final int TOKEN_9001 = 9001;
    static final int TOKEN_9002 = 9002;
    static final int TOKEN_9003 = 9003;
    static final int TOKEN_9004 = 9004;
    static final int TOKEN_9005 = 9005;
    static final int TOKEN_9006 = 9006;
    static final int TOKEN_9007 = 9007;

//一元运算符段开始[10000,11000)

    static final int TOKEN_10000 = 10000;
    /**
     * Unary operators use only 10000–10003 of their declared band. New unary codes can therefore
     * go up to 10999 without reaching the assignment codes that start at 11000.
     */
    static final int TOKEN_10001 = 10001;
    static final int TOKEN_10002 = 10002;
    static final int TOKEN_10003 = 10003;

//一元运算符段结束

//赋值运算符段开始[11000,12000)
    static final int TOKEN_11000 = 11000;
    /**
     * Assignment codes occupy 11000–11005, six values in a band that reserves a thousand.
     */
    static final int TOKEN_11001 = 11001;
    static final int TOKEN_11002 = 11002;
    static final int TOKEN_11003 = 11003;
    static final int TOKEN_11004 = 11004;
    static final int TOKEN_11005 = 11005;
//赋值运算符段结束

//对象操作符段开始[12000,13000)
    static final int TOKEN_12000 = 12000;
    /**
     * Object-operator codes run from 12000 to 12008, nine values with no gaps.
     */
    static final int TOKEN_12001 = 12001;
    static final int TOKEN_12002 = 12002;
    static final int TOKEN_12003 = 12003;
    static final int TOKEN_12004 = 12004;
    static final int TOKEN_12005 = 12005;
    static final int TOKEN_12006 = 12006;
    static final int TOKEN_12007 = 12007;
    static final int TOKEN_12008 = 12008;
//对象操作符段结束


//变量定义段开始
    static final int TOKEN_13000 = 13000;
    /**
     * Variable-definition codes take 13000–13005. The separator segment that follows holds only
     * 14000 and 14001.
     */
    static final int TOKEN_13001 = 13001;
    static final int TOKEN_13002 = 13002;
    static final int TOKEN_13003 = 13003;
    static final int TOKEN_13004 = 13004;
    static final int TOKEN_13005 = 13005;
//变量定义段结束


//分隔符段开始
    static final int TOKEN_14000 = 14000;
    static final int TOKEN_14001 = 14001;
//分隔符段结束

    static final int TOKEN_15000 = 15000;
    static final int TOKEN_15001 = 15001;

    /**
     * 16100 is declared before the type-name codes but lies above all of them. A test 16000 ≤ k ≤
     * 16010 therefore picks out the eleven type codes, from boolean to mid, without matching
     * TOKEN_16100.
     */
    static final int TOKEN_16100 = 16100;
    //正确分离点之前
    static final int TOKEN_16000 = 16000;//boolean
    /**
     * The eight primitive names take 16000–16007 in declaration order, so subtracting TOKEN_16000
     * gives each one's position. For example, int is 16004 − 16000 = 4.
     */
    static final int TOKEN_16001 = 16001;//byte
    static final int TOKEN_16002 = 16002;//char
    static final int TOKEN_16003 = 16003;//short
    static final int TOKEN_16004 = 16004;//int
    static final int TOKEN_16005 = 16005;//long
    static final int TOKEN_16006 = 16006;//double
    static final int TOKEN_16007 = 16007;//float
    static final int TOKEN_16008 = 16008;//auto
    static final int TOKEN_16009 = 16009;//函数
    static final int TOKEN_16010 = 16010;//mid类型

    //断点分离段开始
    static final int TOKEN_17000 = 17000;
    /**
     * The breakpoint segment is sparse: 17009, 17012–17014, 17016–17019, 17024–17029 and
     * 17032–17039 are unused, among other gaps. A new code must be checked against the whole list,
     * not only against the last value in its group.
     */
    static final int TOKEN_17001 = 17001;
    static final int TOKEN_17002 = 17002;
    static final int TOKEN_17003 = 17003;
    static final int TOKEN_17004 = 17004;
    static final int TOKEN_17005 = 17005;
    static final int TOKEN_17006 = 17006;
    static final int TOKEN_17007 = 17007;
    static final int TOKEN_17008 = 17008;
    static final int TOKEN_17010 = 17010;

    static final int TOKEN_17011 = 17011;

    static final int TOKEN_17015 = 17015;

    static final int TOKEN_17020 = 17020;
    static final int TOKEN_17021 = 17021;
    static final int TOKEN_17022 = 17022;
    static final int TOKEN_17023 = 17023;

    static final int TOKEN_17030 = 17030;
    static final int TOKEN_17031 = 17031;

    static final int TOKEN_17040 = 17040;

    /**
     * 17040 through 17059 form one unbroken run of twenty values, even though blank lines split it
     * after 17040 and after 17049.
     */
    static final int TOKEN_17041 = 17041;
    static final int TOKEN_17042 = 17042;
    static final int TOKEN_17043 = 17043;
    static final int TOKEN_17044 = 17044;
    static final int TOKEN_17045 = 17045;
    static final int TOKEN_17046 = 17046;
    static final int TOKEN_17047 = 17047;
    static final int TOKEN_17048 = 17048;
    static final int TOKEN_17049 = 17049;

    static final int TOKEN_17050 = 17050;
    static final int TOKEN_17051 = 17051;
    static final int TOKEN_17052 = 17052;
    static final int TOKEN_17053 = 17053;
    static final int TOKEN_17054 = 17054;
    static final int TOKEN_17055 = 17055;
    static final int TOKEN_17056 = 17056;
    static final int TOKEN_17057 = 17057;
    static final int TOKEN_17058 = 17058;
    static final int TOKEN_17059 = 17059;

    /**
     * The segment ends with 17100, 17110 and 17200–17202, spaced far apart, so 17202 is its
     * highest value.
     */
    static final int TOKEN_17100 = 17100;
    static final int TOKEN_17110 = 17110;

    static final int TOKEN_17200 = 17200;
    static final int TOKEN_17201 = 17201;
    static final int TOKEN_17202 = 17202;

//断点分离段结束

//字面量分离开始<=>语句分离开始

    //18000-18999字面量
    //语句段
    //18100=blockSpace(语句块) 18101=emptySpace(空语句) 18102=expressionSpace(表达式语句) 18103=labelSpace(标签语句)

    static final int TOKEN_18000 = 18000;//BooleanCST
    /**
     * Literal and statement codes share one thousand, so a test 18000 ≤ k ≤ 18999 matches both.
     * Separating them needs the hundreds digit: 18013 has hundreds 0 and 18102 has hundreds 1.
     */
    static final int TOKEN_18001 = 18001;//指针


    /**
     * The character-like literal codes 18010–18015 start ten above 18000, so 18002–18009 are
     * unused.
     */
    static final int TOKEN_18010 = 18010;//CharCST
    static final int TOKEN_18011 = 18011;//S<Byte>
    static final int TOKEN_18012 = 18012;//S<Short>
    static final int TOKEN_18013 = 18013;//S<Int>
    static final int TOKEN_18014 = 18014;//S<Long>
    static final int TOKEN_18015 = 18015;//S<Char>

    static final int TOKEN_18100 = 18100;
    static final int TOKEN_18101 = 18101;
    static final int TOKEN_18102 = 18102;
    static final int TOKEN_18103 = 18103;

    /**
     * The control words case through switch take 18200–18206 in declaration order. if is 18202 and
     * its paired else is 18203.
     */
    static final int TOKEN_18200 = 18200;//case
    static final int TOKEN_18201 = 18201;//default
    static final int TOKEN_18202 = 18202;//if
    static final int TOKEN_18203 = 18203;//else
    static final int TOKEN_18204 = 18204;//while
    static final int TOKEN_18205 = 18205;//doWhile
    static final int TOKEN_18206 = 18206;//switch


    static final int TOKEN_18300 = 18300;//importSpace
    static final int TOKEN_18301 = 18301;//globalVariableSpace
    static final int TOKEN_18302 = 18302;//globalTypeSpace
    static final int TOKEN_18303 = 18303;//labelSpace
    static final int TOKEN_18304 = 18304;//programSpace

    /**
     * The unit codes 18311–18314 follow the space codes 18300–18304, leaving 18305–18310 unused.
     */
    static final int TOKEN_18311 = 18311;//varDecUnit
    static final int TOKEN_18312 = 18312;//funcDecUnit
    static final int TOKEN_18313 = 18313;//midTypeDecUnit
    static final int TOKEN_18314 = 18314;//labelWordUnit

    /**
     * 18400–18409 and 18500–18519 are unbroken runs of ten and twenty codes. The last of them,
     * 18519, is the highest value in the class.
     */
    static final int TOKEN_18400 = 18400;
    static final int TOKEN_18401 = 18401;
    static final int TOKEN_18402 = 18402;
    static final int TOKEN_18403 = 18403;
    static final int TOKEN_18404 = 18404;
    static final int TOKEN_18405 = 18405;
    static final int TOKEN_18406 = 18406;
    static final int TOKEN_18407 = 18407;
    static final int TOKEN_18408 = 18408;
    static final int TOKEN_18409 = 18409;

    static final int TOKEN_18500 = 18500;
    static final int TOKEN_18501 = 18501;
    static final int TOKEN_18502 = 18502;
    static final int TOKEN_18503 = 18503;
    static final int TOKEN_18504 = 18504;
    static final int TOKEN_18505 = 18505;
    static final int TOKEN_18506 = 18506;
    static final int TOKEN_18507 = 18507;
    static final int TOKEN_18508 = 18508;
    static final int TOKEN_18509 = 18509;

    static final int TOKEN_18510 = 18510;
    static final int TOKEN_18511 = 18511;
    static final int TOKEN_18512 = 18512;
    static final int TOKEN_18513 = 18513;
    static final int TOKEN_18514 = 18514;
    static final int TOKEN_18515 = 18515;
    static final int TOKEN_18516 = 18516;
    static final int TOKEN_18517 = 18517;
    static final int TOKEN_18518 = 18518;
    static final int TOKEN_18519 = 18519;
//字面量分离结束<=>语句分离结束
}
