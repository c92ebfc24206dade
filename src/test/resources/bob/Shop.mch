MACHINE
    Shop
INCLUDES
    Store(10)
PROMOTES
    count
VARIABLES
    sold
INVARIANT
    sold : NAT
INITIALISATION
    sold := 0
OPERATIONS
    sell(pp) =
        PRE pp : NAT THEN
            add(pp) || sold := sold + 1
        END
END
