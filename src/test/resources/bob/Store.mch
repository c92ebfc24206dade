MACHINE
    Store(cap)
CONSTRAINTS
    cap : NAT1
VARIABLES
    items
INVARIANT
    items <: NAT & card(items) <= cap
INITIALISATION
    items := {}
OPERATIONS
    add(ii) =
        PRE ii : NAT & card(items) < cap THEN
            items := items \/ {ii}
        END;
    nn <-- count = nn := card(items)
END
