MACHINE
    Flag
VARIABLES
    flag
INVARIANT
    flag : BOOL
INITIALISATION
    flag := FALSE
OPERATIONS
    raise = flag := TRUE
END
