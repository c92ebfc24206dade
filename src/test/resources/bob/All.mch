/* A machine with every clause. */
MACHINE
    All(nn)
DEFINITIONS
    small == 0..5;
    incr(x) == x + 1;
    isok(y) == (y > 0);
    doit == xx := 1
CONSTRAINTS
    nn : NAT1 & nn <= 100
SEES
    Acc
INCLUDES
    Store(3), c1.Store(nn + 1)
PROMOTES
    count, c1.add
EXTENDS
    Flag
USES
    Shop
SETS
    MODE = {on, off}; THING
CONSTANTS
    k1, k2
ABSTRACT_CONSTANTS
    ff
PROPERTIES
    k1 : NAT & k2 = k1 + 1 & ff : NAT +-> NAT & (k1 > 0 or k2 /= 3)
CONCRETE_VARIABLES
    cv1, cv2
VARIABLES
    xx, yy, ss, mm
INVARIANT
    xx : NAT & yy : INTEGER & ss <: NAT & mm : MODE & // typing
    cv1 : BOOL & cv2 : seq(NAT) &
    !(zz).(zz : ss => zz >= 0) & #(ww).(ww : NAT & ww = xx) &
    not(xx = 5) & (xx > 1 => yy < 2) & (xx = 0 <=> yy = 0) & xx <= MAXINT & yy >= MININT &
    xx, yy : NAT * INTEGER & card(ss) <= 10 & ss /<: {1, 2} & xx /: {3} & ss <<: NAT1 & ss /<<: NATURAL1
ASSERTIONS
    xx >= 0;
    yy : INT & xx : NATURAL
INITIALISATION
    xx, yy := 0, 0 || ss := {} || mm := on || cv1 := TRUE || cv2 := []
OPERATIONS
    op1(aa, bb) =
        PRE aa : NAT & bb : NAT THEN
            IF aa > bb THEN xx := aa - bb
            ELSIF aa = bb THEN xx := 0
            ELSE xx := bb - aa
            END ;
            yy := -aa * 2 + bb / 3 mod 4 ** 2
        END;
    rr, qq <-- op2 =
        BEGIN
            rr := xx ; qq := max({xx, yy}) ;
            CHOICE ss := ss \/ {1} OR ss := ss /\ {2} OR ss := ss - {3} END
        END;
    op3 =
        SELECT xx > 0 THEN xx := xx - 1
        WHEN xx = 0 THEN skip
        ELSE yy := 1
        END;
    op4 =
        ANY tt, uu WHERE tt : NAT & uu : NAT & tt < uu THEN xx := tt END;
    op5 =
        CASE xx OF
            EITHER 0, 1 THEN yy := 1
            OR 2 THEN yy := 2
            ELSE yy := 3
            END
        END;
    op6 =
        LET aa, bb BE aa = 1 & bb = 2 IN xx := aa + bb END;
    op7 =
        ASSERT xx : NAT THEN xx :: 0..10 END;
    op8 =
        xx : (xx > xx$0);
    op9 = ss := {zz | zz : NAT & zz < 5};
    op10 = cv2 := [1, 2] ^ [3] <- 4;
    op11 = xx := SIGMA(zz).(zz : 1..3 | zz) + PI zz.(zz : 1..3 | zz) + size(cv2) + first(cv2) + succ(xx) + pred(1);
    op12 = ss := UNION(zz).(zz : 1..2 | {zz}) \/ INTER(zz).(zz : 1..2 | {zz}) \/ union({{1}}) \/ inter({{2}}) \/ dom({1 |-> 2}) \/ ran({1 |-> 2});
    op13 = cv1 := bool(xx > 0 & TRUE = FALSE => yy = 1);
    op14 = cv2(1) := 3;
    op15 = raise || rr <-- c1.count;
    op16 = ss := (id(ss) ; id(ss))[{1}] \/ (%zz.(zz : NAT | zz + 1))~[{2}] \/ ss <| {1 |-> 2} |> ss;
    op17 = mm := (POW(ss) <<| {} |>> ss <+ {} >< {} <-> NAT --> NAT >+> NAT >-> NAT -->> NAT >+>> NAT >->> NAT +->> NAT || BOOL);
    op18 = cv2 := rev(tail(front(cv2))) /|\ 2 \|/ 1 ^ conc([[1]]) -> [] ;
    op19 = xx := prj1(NAT, NAT)(1 |-> 2) + prj2(NAT, NAT)(1 |-> 2) + card(POW1(FIN(FIN1(STRING)))) + min(closure(id(NAT))[{1}]) + iterate(id(NAT), 2)(1) + last(perm(NAT));
    op20 = yy := card(closure1(fnc(rel(seq1(iseq(iseq1(NAT))))))) + card(seq(BOOL)) + card({"text"})
END
