MACHINE
    Acc
CONSTANTS
    limit
PROPERTIES
    limit : NAT & limit = 100
VARIABLES
    total, lastd
INVARIANT
    total : NAT & total <= limit & lastd : NAT
INITIALISATION
    total := 0 || lastd := 0
OPERATIONS
    deposit(aa) =
        PRE aa : NAT & total + aa <= limit THEN
            total := total + aa || lastd := aa
        END;
    withdraw(aa) =
        SELECT aa <= total THEN total := total - aa
        ELSE skip
        END;
    bb <-- balance = bb := total
END
