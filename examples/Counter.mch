MACHINE
    Counter(maxi)
CONSTRAINTS
    maxi : NAT1
VARIABLES
    count
INVARIANT
    count : NAT & count <= maxi
INITIALISATION
    count := 0
OPERATIONS
    increment =
        PRE count < maxi THEN
            count := count + 1
        END;
    reset = count := 0;
    value <-- get = value := count
END
