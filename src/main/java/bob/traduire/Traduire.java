/*
 * Converts a parse tree of Noeud nodes into a TComposant for a B component: its nature, a header
 * and an ordered vector of clauses. traduire resets three static fields and passes the root to
 * traduit, which recurses through the root and Header nodes and adds one clause for each clause
 * node it recognises. traduitPred, traduitExpr and traduitSub each pick a case by node name, call
 * one another for sub-trees and return null for a name they don't handle. traduitListIdent,
 * traduitIdentifiers and traduitListExpr turn list nodes into vectors. The state is static, so
 * traduit depends on traduire having reset it first, and one translation has to finish before the
 * next one starts.
 */
package bob.traduire;

import bob.composant.TClause;
import bob.composant.TClauseAbstractConstants;
import bob.composant.TClauseAbstractVariables;
import bob.composant.TClauseAssertions;
import bob.composant.TClauseConcreteConstants;
import bob.composant.TClauseConcreteVariables;
import bob.composant.TClauseConstraints;
import bob.composant.TClauseDefinitions;
import bob.composant.TClauseExtends;
import bob.composant.TClauseImports;
import bob.composant.TClauseIncludes;
import bob.composant.TClauseInitialisation;
import bob.composant.TClauseInvariant;
import bob.composant.TClauseOperations;
import bob.composant.TClausePromotes;
import bob.composant.TClauseProperties;
import bob.composant.TClauseRefines;
import bob.composant.TClauseSees;
import bob.composant.TClauseSets;
import bob.composant.TClauseUses;
import bob.composant.TClauseValues;
import bob.composant.TComposant;
import bob.composant.TDefEnsemble;
import bob.composant.TDefinition;
import bob.composant.TEnteteComp;
import bob.composant.TEnteteDef;
import bob.composant.TEnteteOp;
import bob.composant.TInstanceComp;
import bob.composant.TOperation;
import bob.composant.TValuation;
import bob.constantes.TNatureComposant;
import bob.constantes.TOpArithm;
import bob.constantes.TOpComparaison;
import bob.constantes.TOpEnsemble;
import bob.constantes.TOpFonction;
import bob.constantes.TOpLogique;
import bob.constantes.TOpQuantif;
import bob.constantes.TOpRelation;
import bob.constantes.TOpSequence;
import bob.constantes.TOpUnaire;
import bob.elementB.TElementB;
import bob.expression.TExprBoolLitt;
import bob.expression.TExprBoolPred;
import bob.expression.TExprChaineLitt;
import bob.expression.TExprEnsCompr;
import bob.expression.TExprEnsExt;
import bob.expression.TExprEntierLitt;
import bob.expression.TExprEvalFonc;
import bob.expression.TExprEvalFoncListe;
import bob.expression.TExprIdentificateur;
import bob.expression.TExprOpBinaire;
import bob.expression.TExprOpQuant;
import bob.expression.TExprOpUnaire;
import bob.expression.TExprParenthese;
import bob.expression.TExprSequence;
import bob.expression.TExpression;
import bob.predicat.TPredComparaison;
import bob.predicat.TPredEnsemble;
import bob.predicat.TPredLogique;
import bob.predicat.TPredParenthese;
import bob.predicat.TPredQuantif;
import bob.predicat.TPredicat;
import bob.substitution.TCase;
import bob.substitution.TElsif;
import bob.substitution.TSubAppelOp;
import bob.substitution.TSubAssertion;
import bob.substitution.TSubBloc;
import bob.substitution.TSubBoucle;
import bob.substitution.TSubCas;
import bob.substitution.TSubChoixBorne;
import bob.substitution.TSubChoixNonBorne;
import bob.substitution.TSubCondition;
import bob.substitution.TSubDefinitionLocale;
import bob.substitution.TSubDevientEgal;
import bob.substitution.TSubDevientEltDe;
import bob.substitution.TSubDevientTelQue;
import bob.substitution.TSubIdentite;
import bob.substitution.TSubPrecondition;
import bob.substitution.TSubSelection;
import bob.substitution.TSubSequence;
import bob.substitution.TSubSimultanee;
import bob.substitution.TSubVariableLocale;
import bob.substitution.TSubstitution;
import bob.substitution.TWhen;

import java.io.IOException;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * Holds only static methods and static fields, so it is never instantiated; each translation runs
 * through the shared fields below.
 */
public class Traduire {

    /**
     * Component under construction: root nodes set its nature, Operations stores it into each
     * operation, and every traduit call returns it.
     */
    private static TComposant Comp;
    /**
     * Clauses in the order their nodes appear among the root's children; each clause branch of
     * traduit appends exactly one clause.
     */
    private static Vector<TClause> V;
    /**
     * Component header, filled by the Name and Parameters nodes under Header, then stored into
     * Comp.
     */
    private static TEnteteComp Ent;

    /**
     * Entry point: replaces the three static fields with new objects, so no clause or header data
     * carries over from an earlier translation, then translates the root.
     */
    public static TComposant traduire(Noeud n) throws IOException {
        Comp = new TComposant();
        // Vector(1, 1) starts with capacity 1 and grows by one element at a time.
        V = new Vector(1, 1);
        Ent = new TEnteteComp();
        return traduit(n);
    }


    /**
     * Child 0 is the component name and any further children are actual parameters, each
     * translated as an expression; with no parameters the instance gets null rather than an empty
     * vector.
     */
    public static TInstanceComp traduitInstanceComp(Noeud n) throws IOException {
        Vector<TExpression> Expr = new Vector();
        TExprIdentificateur identificateur;

        // The cast throws ClassCastException if the first child yields another kind of expression,
        // for example an integer literal.
        identificateur = (TExprIdentificateur) traduitExpr(n.getChild(0));
        if (n.getNumChildren() > 1) {
            for (int j = 1; j < n.getNumChildren(); j++) {
                Expr.addElement(traduitExpr(n.getChild(j)));
            }
            return new TInstanceComp(identificateur, Expr);
        } else {
            return new TInstanceComp(identificateur, null);
        }
    }

    /**
     * Recursive dispatcher over component-level nodes. Root nodes record the nature and recurse,
     * Header recurses into Name and Parameters, and each clause node builds one TClause that is
     * appended to V. Unknown names add nothing but still reach the shared storage step at the end.
     */
    public static TComposant traduit(Noeud n) throws IOException {
        String nom;

        nom = n.getNodeName();
        TClause C = null;
        Noeud fils, fils1, fils2, fils3, fils4;

        /* ROOT NODE */
        if (nom.equals("Machine")) {
            // The nature is recorded before the children are visited. The three root branches
            // differ only in this value.
            Comp.RangerElem(TNatureComposant.MACHINE);
            for (int i = 0; i < n.getNumChildren(); i++) {
                fils = n.getChild(i);
                traduit(fils);
            }
        } else if (nom.equals("Refinement")) {
            Comp.RangerElem(TNatureComposant.REFINEMENT);
            for (int i = 0; i < n.getNumChildren(); i++) {
                fils = n.getChild(i);
                traduit(fils);
            }
        } else if (nom.equals("Implementation")) {
            Comp.RangerElem(TNatureComposant.IMPLEMENTATION);
            for (int i = 0; i < n.getNumChildren(); i++) {
                fils = n.getChild(i);
                traduit(fils);
            }
        } else if (nom.equals(new String("Header"))) {
            // A Header node carries no data of its own; its Name and Parameters children fill Ent
            // through the branches below.
            for (int i = 0; i < n.getNumChildren(); i++) {
                fils = n.getChild(i);
                traduit(fils);
            }
        } //Traiter les noeuds fils //
        else if (nom.equals(new String("Name"))) {
            // The name is the value of the node's first child, not of the Name node itself.
            nom = n.getChild(0).getNodeValue();
            TExprIdentificateur a = new TExprIdentificateur(nom);
            Ent.RangerName(a);
        } //Name Ranger Nom dans ent:
        else if (nom.equals(new String("Parameters"))) {
            // The single child of Parameters is a list node whose children each carry one
            // parameter name as their value.
            Vector VExp = new Vector();
            fils = n.getChild(0);
            for (int i = 0; i < fils.getNumChildren(); i++) {
                nom = fils.getChild(i).getNodeValue();
                VExp.addElement(new TExprIdentificateur(nom));
            }
            Ent.RangerParam(VExp);
        } //Parameters : Range les param dans Ent:
        else if (nom.equals(new String("Refine"))) {
            // The refined component's name becomes a TClauseRefines that is appended like any
            // other clause.
            nom = n.getChild(0).getNodeValue();
            TExprIdentificateur a = new TExprIdentificateur(nom);
            TClauseRefines C1 = new TClauseRefines(a);
            V.addElement(C1);
        } else if (nom.equals(new String("Definitions"))) {
            // Each child is one definition: its child 0 wraps the header (name and optional
            // parameters) and its child 1 is the body.
            Vector<TDefinition> VD = new Vector();
            for (int i = 0; i < n.getNumChildren(); i++) {
                // transformer cela en créer un objet TDefinition, mais attenion il y a des cas
                fils = n.getChild(i).getChild(0);
                // A fresh header and definition are built for each child, so nothing leaks between
                // definitions.
                TDefinition D = new TDefinition();
                TEnteteDef E = new TEnteteDef();
                String nomdef;
                for (int j = 0; j < fils.getNumChildren(); j++) {
                    // Header children are matched by name and any other name is skipped; with no
                    // Name child the header keeps no name.
                    nomdef = fils.getChild(j).getNodeName();
                    if (nomdef.equals(new String("Name"))) {
                        nomdef = fils.getChild(j).getChild(0).getNodeValue();
                        E.RangerName(new TExprIdentificateur(nomdef));
                    } else if (nomdef.equals(new String("Parameters"))) {
                        // As in the component header, the Parameters child holds one list node
                        // whose children carry the names.
                        Vector<TExprIdentificateur> VParam = new Vector();
                        fils2 = fils.getChild(j).getChild(0);
                        for (int k = 0; k < fils2.getNumChildren(); k++) {
                            nomdef = fils2.getChild(k).getNodeValue();
                            VParam.addElement(new TExprIdentificateur(nomdef));
                        }
                        E.RangerParam(VParam);
                    }
                }
                D.RangerEnteteDefinition(E);
                // traduire le sous-noeud fils(1) qui est une substitution, une expression ou un predicat
                TElementB b = traduitSub(n.getChild(i).getChild(1));
                // A body can be a substitution, an expression or a predicate, so the translators
                // are tried in that order, each returning null for names it doesn't handle. A name
                // handled by an earlier translator wins. If all three return null, the definition
                // body is null.
                if (b == null) {
                    b = traduitExpr(n.getChild(i).getChild(1));
                    if (b == null) b = traduitPred(n.getChild(i).getChild(1));
                }

                D.RangerCorpsDefinition(b);
                VD.addElement(D);
            }
            TClauseDefinitions C1 = new TClauseDefinitions(VD);
            V.addElement(C1);

        } else if (nom.equals("Constraints")) {
            // fils(0) est un predicat
            TPredicat Pred = traduitPred(n.getChild(0));
            // The constraint is a single predicate; an unrecognised node yields a clause holding
            // null.
            TClauseConstraints C1 = new TClauseConstraints(Pred);
            V.addElement(C1);
        } else if (nom.equals("Sees")) {
            // fils(i) sont des identifiants
            Vector<TExprIdentificateur> Iden = new Vector();
            // Each child is translated as an expression and cast, so every child is expected to be
            // an Identifier or IdentifierComposed node.
            for (int i = 0; i < n.getNumChildren(); i++) {
                Iden.addElement((TExprIdentificateur) traduitExpr(n.getChild(i)));
            }
            TClauseSees C1 = new TClauseSees(Iden);
            V.addElement(C1);
        } else if (nom.equals("Imports")) {
            // Each imported component may carry actual parameters, so each child goes through
            // traduitInstanceComp.
            Vector<TInstanceComp> Vclausi = new Vector();
            for (int i = 0; i < n.getNumChildren(); i++) {
                Vclausi.addElement(traduitInstanceComp(n.getChild(i)));
            }
            TClauseImports C1 = new TClauseImports(Vclausi);
            V.addElement(C1);
        } else if (nom.equals("Includes")) {
            // Same shape as Imports: one TInstanceComp for each child, in order.
            Vector<TInstanceComp> Vclausi = new Vector();
            for (int i = 0; i < n.getNumChildren(); i++) {
                Vclausi.addElement(traduitInstanceComp(n.getChild(i)));
            }
            TClauseIncludes C1 = new TClauseIncludes(Vclausi);
            V.addElement(C1);
        } else if (nom.equals("Promotes")) {
            // Promoted operations are plain names translated and cast to identifiers.
            Vector<TExprIdentificateur> Iden = new Vector();
            for (int i = 0; i < n.getNumChildren(); i++) {
                Iden.addElement((TExprIdentificateur) traduitExpr(n.getChild(i)));
            }
            TClausePromotes C1 = new TClausePromotes(Iden);
            V.addElement(C1);
        } else if (nom.equals("Extends")) {
            // Same shape as Imports and Includes.
            Vector<TInstanceComp> Vclausi = new Vector();
            for (int i = 0; i < n.getNumChildren(); i++) {
                Vclausi.addElement(traduitInstanceComp(n.getChild(i)));
            }
            TClauseExtends C1 = new TClauseExtends(Vclausi);
            V.addElement(C1);
        } else if (nom.equals("Uses")) {
            // Used component names are plain identifiers, as in Sees.
            Vector<TExprIdentificateur> Iden = new Vector();
            for (int i = 0; i < n.getNumChildren(); i++) {
                Iden.addElement((TExprIdentificateur) traduitExpr(n.getChild(i)));
            }
            TClauseUses C1 = new TClauseUses(Iden);
            V.addElement(C1);
        } else if (nom.equals("Sets")) {
            // Each child describes one set: child 0 holds its name as a value and an optional
            // child 1 lists its elements.
            Vector<TDefEnsemble> Vdef = new Vector();
            //fils(i).fils(0) sont des nom d'ensembles
            //fils(i).fils(1) est la liste des elements de l'ensemble, s'il est enumere
            for (int i = 0; i < n.getNumChildren(); i++) {
                nom = n.getChild(i).getChild(0).getNodeValue();
                TExprIdentificateur Ident = new TExprIdentificateur(nom);
                Vector<TExprIdentificateur> VIdent = new Vector();
                // A set node with two children is enumerated; for example a node with children
                // COLOR and a list red, green gives the name COLOR with elements [red, green].
                if (n.getChild(i).getNumChildren() > 1) {
                    fils1 = n.getChild(i).getChild(1);
                    for (int j = 0; j < fils1.getNumChildren(); j++) {
                        nom = fils1.getChild(j).getNodeValue();
                        VIdent.addElement(new TExprIdentificateur(nom));
                        // Il y en a un soucis conceptuelle sur les
                        // types d'expression
                    }
                } else {
                    // Null, not an empty vector, marks a set without an element list, so that case
                    // stays apart from an enumeration with zero elements.
                    VIdent = null;
                }
                Vdef.addElement(new TDefEnsemble(Ident, VIdent));
            }
            TClauseSets C1 = new TClauseSets(Vdef);
            V.addElement(C1);

        } else if (nom.equals("ConcreteConstants")) {
            // The single child has to be a ListIdent; otherwise traduitListIdent prints a message
            // and the clause gets null.
            fils = n.getChild(0);
            Vector<TExprIdentificateur> vNomIdent = traduitListIdent(fils);
            // On va fabriquer une TClause
            C = new TClauseConcreteConstants(vNomIdent);
            V.addElement(C);
        } else if (nom.equals("AbstractConstants")) {
            fils = n.getChild(0);
            // Same path as ConcreteConstants, producing the abstract clause instead.
            Vector<TExprIdentificateur> vNomIdent = traduitListIdent(fils);
            // On va fabriquer une TClause
            TClauseAbstractConstants C1 = new TClauseAbstractConstants(vNomIdent);
            V.addElement(C1);
        } else if (nom.equals("Properties")) {
            // Un seul fils qui est un predicat
            TPredicat Pred = traduitPred(n.getChild(0));
            // The properties are one predicate; an unrecognised predicate node leaves null in the
            // clause.
            TClauseProperties C1 = new TClauseProperties(Pred);
            V.addElement(C1);
        } else if (nom.equals("Values")) {
            // Each child pairs a constant name (value of child 0) with an optional value
            // expression in child 1.
            Vector<TValuation> Vval = new Vector();
            //fils(i).fils(0) sont des noms de constantes
            //fils(i).fils(1) est l'expression de leur valeur, si elle existe
            for (int i = 0; i < n.getNumChildren(); i++) {
                nom = n.getChild(i).getChild(0).getNodeValue();
                TExprIdentificateur Ident = new TExprIdentificateur(nom);
                TExpression expr;
                // Without a second child the valuation keeps a null expression instead of being
                // dropped, so every child gives one TValuation.
                if (n.getChild(i).getNumChildren() > 1) {
                    fils1 = n.getChild(i).getChild(1);
                    expr = traduitExpr(fils1);
                    Vval.addElement(new TValuation(Ident, expr));
                    // Il y en a un soucis conceptuelle sur le
                    // type d'expression ?
                } else {
                    Vval.addElement(new TValuation(Ident, null));
                }
            }
            TClauseValues C1 = new TClauseValues(Vval);
            V.addElement(C1);
        } else if (nom.equals("ConcreteVariables")) {
            // Unlike AbstractVariables, each child of this node is itself an identifier node, so
            // no ListIdent wrapper is expected.
            Vector<TExprIdentificateur> vNomIdent = new Vector(1, 1);
            for (int i = 0; i < n.getNumChildren(); i++) {
                vNomIdent.addElement((TExprIdentificateur) traduitExpr(n.getChild(i)));
            }
            TClauseConcreteVariables C1 = new TClauseConcreteVariables(vNomIdent);
            V.addElement(C1);

        } else if (nom.equals("AbstractVariables")) {
            // Expects one ListIdent child; another node name gives a null vector and a printed
            // message.
            fils = n.getChild(0);
            Vector<TExprIdentificateur> vNomIdent = traduitListIdent(fils);
            TClauseAbstractVariables C1 = new TClauseAbstractVariables(vNomIdent);
            V.addElement(C1);
        } else if (nom.equals("Invariant")) {
            // One predicate child, as for Properties and Constraints.
            TPredicat Pred = traduitPred(n.getChild(0));
            TClauseInvariant C1 = new TClauseInvariant(Pred);
            V.addElement(C1);
        } else if (nom.equals("Assertions")) {
            // fils(i) sont des predicat
            Vector<TPredicat> Vass = new Vector();
            // Every child is a predicate and the vector keeps their order; unrecognised children
            // add null entries.
            for (int i = 0; i < n.getNumChildren(); i++) {
                Vass.addElement(traduitPred(n.getChild(i)));
            }
            TClauseAssertions C1 = new TClauseAssertions(Vass);
            V.addElement(C1);
        } else if (nom.equals("Initialisation")) {
            // Un seul fils qui est une substitution
            TSubstitution Pred = traduitSub(n.getChild(0));
            // The initialisation is one substitution; an unrecognised node leaves null in the
            // clause.
            TClauseInitialisation C1 = new TClauseInitialisation(Pred);
            V.addElement(C1);
        } else if (nom.equals("Operations")) {
            // Each child is one operation whose child 0 is its header and child 1 its body.
            Vector<TOperation> vOperation = new Vector();
            for (int i = 0; i < n.getNumChildren(); i++) {
                Noeud ope = n.getChild(i);
                TOperation o = new TOperation();
                TEnteteOp ent = new TEnteteOp();

                // Each operation is given the component being built, which is the same Comp object
                // that traduit returns.
                o.RangerComposant(Comp);

                fils1 = ope.getChild(0);
                fils2 = ope.getChild(1);
                /* PARSER UN NOEUD OPERATION */
                // Ici on traite la sous-clause Operation
                if (fils1.getChild(0).getNodeName().equals("Results")) {

                    // With a Results header child, output names come from its ListIdent and the
                    // node holding the operation name is the header's second child.
                    ent.RangerParamSortant(traduitListIdent(fils1.getChild(0).getChild(0)));
                    fils3 = fils1.getChild(1);
                } else {
                    // Without Results the outputs are null and the name node is the header's first
                    // child.
                    ent.RangerParamSortant(null);
                    fils3 = fils1.getChild(0);
                }


                // The name is the first child of the name node, translated and cast to an
                // identifier.
                ent.RangerName((TExprIdentificateur) (traduitExpr(fils3.getChild(0))));
                // Input parameters are present only when the header's last child is named
                // Parameters; its single child is the ListIdent.
                fils4 = fils1.getChild(fils1.getNumChildren() - 1);
                String test = fils4.getNodeName();
                if (test.equals("Parameters")) {
                    ent.RangerParamEntrant(traduitListIdent(fils4.getChild(0)));
                } else {
                    ent.RangerParamEntrant(null);
                }
                o.RangerEnteteOperation(ent);
                // The body is translated as a substitution; an unrecognised body node stores null.
                o.RangerCorpsOperation(traduitSub(fils2));
                vOperation.addElement(o);
            }
            TClauseOperations C1 = new TClauseOperations(vOperation);
            V.addElement(C1);
        }
        // Runs at the end of every traduit call, including calls for header and clause children,
        // so Ent and V are stored into Comp many times. The outermost call does this last, after
        // all children have been handled, and every call returns the same Comp.
        Comp.RangerEnteteComposant(Ent);

        Comp.RangerClausesComposant(V);
        return Comp;

    }


    /* Methode utilitaire de traduction */

    public static TPredicat traduitPred(Noeud n) throws IOException {
        // Maps predicate nodes by name to TPredicat objects and returns null for any other name.
        // Binary nodes translate child 0 as the left operand and child 1 as the right one.
        String nomN, nom;
        nomN = n.getNodeName();
        TOpComparaison oc;
        TOpLogique ol;
        TOpEnsemble Oe;
        TOpQuantif Oq;
        TExpression Expr, Expr1;
        TPredicat Pred, Pred1;
        Noeud fils;

        if (nomN.equals("PredicateParenthesis")) {
            // The parentheses are kept as their own node instead of being dropped.
            Pred = traduitPred(n.getChild(0));
            TPredParenthese ParPred;
            ParPred = new TPredParenthese(Pred);
            return ParPred;
        }
        /* Predicates operator logical connectors. */
        else if (nomN.equals("And")) {
            // Logical binaries all build TPredLogique with the operator, left predicate and right
            // predicate.
            ol = TOpLogique.ET;
            Pred1 = traduitPred(n.getChild(0));
            Pred = traduitPred(n.getChild(1));
            return new TPredLogique(ol, Pred1, Pred);
        } else if (nomN.equals("Not")) {
            // Negation has one operand, so the left slot is null and the operand goes in the right
            // slot.
            ol = TOpLogique.NON;
            Pred = traduitPred(n.getChild(0));
            return new TPredLogique(ol, null, Pred);
        } else if (nomN.equals("Or")) {
            ol = TOpLogique.OU;
            Pred1 = traduitPred(n.getChild(0));
            Pred = traduitPred(n.getChild(1));
            return new TPredLogique(ol, Pred1, Pred);
        } else if (nomN.equals("Implication")) {
            ol = TOpLogique.IMPLIQUE;
            Pred1 = traduitPred(n.getChild(0));
            Pred = traduitPred(n.getChild(1));
            return new TPredLogique(ol, Pred1, Pred);
        } else if (nomN.equals("Equivalence")) {
            ol = TOpLogique.EQUIVALENT;
            Pred1 = traduitPred(n.getChild(0));
            Pred = traduitPred(n.getChild(1));
            return new TPredLogique(ol, Pred1, Pred);

            /* Predicates operator quantifieurs. */
        } else if (nomN.equals("ForAll")) {
            // Bound variables come from a ListIdent child or, when child 0 is a single node, from
            // its value.
            Oq = TOpQuantif.POUR_TOUT;
            Vector<TExprIdentificateur> VExpr = new Vector();
            if (n.getChild(0).getNodeName().equals("ListIdent")) {
                VExpr = traduitListIdent(n.getChild(0));
            } else {
                nom = n.getChild(0).getNodeValue();
                VExpr.addElement(new TExprIdentificateur(nom));
            }

            // The body is stored as an implication from child 1 to child 2; for example, for all x
            // with x in NAT implies x >= 0 becomes the quantifier over [x] of (x in NAT) IMPLIQUE
            // (x >= 0).
            ol = TOpLogique.IMPLIQUE;
            Pred1 = traduitPred(n.getChild(1));
            Pred = traduitPred(n.getChild(2));
            TPredLogique TPL = new TPredLogique(ol, Pred1, Pred);
            return new TPredQuantif(Oq, VExpr, TPL);
        } else if (nomN.equals("Exists")) {
            // Same variable handling as ForAll, but the body is child 1 alone, with no implication
            // built.
            Oq = TOpQuantif.IL_EXISTE;
            Vector<TExprIdentificateur> VExpr = new Vector();
            if (n.getChild(0).getNodeName().equals("ListIdent")) {
                VExpr = traduitListIdent(n.getChild(0));
            } else {
                nom = n.getChild(0).getNodeValue();
                VExpr.addElement(new TExprIdentificateur(nom));
            }

            Pred1 = traduitPred(n.getChild(1));

            return new TPredQuantif(Oq, VExpr, Pred1);
        }
        /* Predicates operator comparisonators. */
        else if (nomN.equals("EqualSet") || nomN.equals("Equal")) {
            // Set equality and plain equality map to the same EGAL operator; the difference
            // between the node names is not kept.
            oc = TOpComparaison.EGAL;
            Expr1 = traduitExpr(n.getChild(0));
            Expr = traduitExpr(n.getChild(1));
            return new TPredComparaison(oc, Expr1, Expr);
        } else if (nomN.equals("NotEqualSet") || nomN.equals("NotEqual")) {
            // NotEqualSet and NotEqual both map to DIFFERENT.
            oc = TOpComparaison.DIFFERENT;
            Expr1 = traduitExpr(n.getChild(0));
            Expr = traduitExpr(n.getChild(1));
            return new TPredComparaison(oc, Expr1, Expr);
            /* Predicates operator set memberships. */
        } else if (nomN.equals("In")) {
            Oe = TOpEnsemble.APPARTIENT;
            // Every child of the first child is translated, so the left side is always a vector,
            // even for a single element.
            fils = n.getChild(0);
            Vector<TExpression> VExpr = new Vector();
            for (int i = 0; i < fils.getNumChildren(); i++) {
                VExpr.addElement(traduitExpr(fils.getChild(i)));
            }
            Expr = traduitExpr(n.getChild(1));
            return new TPredEnsemble(Oe, VExpr, Expr);
        } else if (nomN.equals("NotSetMemberShip")) {
            Oe = TOpEnsemble.NON_APPARTIENT;
            fils = n.getChild(0);
            Vector<TExpression> VExpr = new Vector();
            for (int i = 0; i < fils.getNumChildren(); i++) {
                VExpr.addElement(traduitExpr(fils.getChild(i)));
            }
            Expr = traduitExpr(n.getChild(1));
            return new TPredEnsemble(Oe, VExpr, Expr);

            /* Predicates operator set inclusions. */
        } else if (nomN.equals("Subset")) {
            // The four inclusion forms share the membership shape: a vector of left expressions
            // from child 0's children, and child 1 as the right set.
            Oe = TOpEnsemble.INCLUS;
            fils = n.getChild(0);
            Vector<TExpression> VExpr = new Vector();
            for (int i = 0; i < fils.getNumChildren(); i++) {
                VExpr.addElement(traduitExpr(fils.getChild(i)));
            }
            Expr = traduitExpr(n.getChild(1));
            return new TPredEnsemble(Oe, VExpr, Expr);
        } else if (nomN.equals("StrictSubset")) {
            Oe = TOpEnsemble.STRICT_INCLUS;
            fils = n.getChild(0);
            Vector<TExpression> VExpr = new Vector();
            for (int i = 0; i < fils.getNumChildren(); i++) {
                VExpr.addElement(traduitExpr(fils.getChild(i)));
            }
            Expr = traduitExpr(n.getChild(1));
            return new TPredEnsemble(Oe, VExpr, Expr);
        } else if (nomN.equals("NotSubset")) {
            Oe = TOpEnsemble.NON_INCLUS;
            fils = n.getChild(0);
            Vector<TExpression> VExpr = new Vector();
            for (int i = 0; i < fils.getNumChildren(); i++) {
                VExpr.addElement(traduitExpr(fils.getChild(i)));
            }
            Expr = traduitExpr(n.getChild(1));
            return new TPredEnsemble(Oe, VExpr, Expr);
        } else if (nomN.equals("NotStrictSubset")) {
            Oe = TOpEnsemble.NON_STRICT_INCLUS;
            fils = n.getChild(0);
            Vector<TExpression> VExpr = new Vector();
            for (int i = 0; i < fils.getNumChildren(); i++) {
                VExpr.addElement(traduitExpr(fils.getChild(i)));
            }
            Expr = traduitExpr(n.getChild(1));
            return new TPredEnsemble(Oe, VExpr, Expr);
        } else if (nomN.equals("LessThanOrEqual")) {

            // Non-strict comparisons map to INFERIEUR and SUPERIEUR, strict ones to the STRICT_
            // constants; operand order is kept as parsed.
            oc = TOpComparaison.INFERIEUR;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TPredComparaison(oc, Expr, Expr1);
        } else if (nomN.equals("LessThan")) {
            oc = TOpComparaison.STRICT_INFERIEUR;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TPredComparaison(oc, Expr, Expr1);
        } else if (nomN.equals("GreatherThanOrEqual")) {

            oc = TOpComparaison.SUPERIEUR;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TPredComparaison(oc, Expr, Expr1);
        } else if (nomN.equals("GreatherThan")) {
            oc = TOpComparaison.STRICT_SUPERIEUR;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TPredComparaison(oc, Expr, Expr1);
        }
        // Reached for any unhandled name, which lets the Definitions branch fall back and lets
        // callers store null.
        return null;
    }

    /**
     * Returns one identifier for each child of a ListIdent node, in order, or null after printing
     * a message when the node has another name.
     */
    public static Vector<TExprIdentificateur> traduitListIdent(Noeud n) throws IOException {
        Vector<TExprIdentificateur> vExpr = null;
        if (n.getNodeName().equals("ListIdent")) {
            vExpr = new Vector();
            for (int i = 0; i < n.getNumChildren(); i++) {
                // Each child goes through traduitExpr and is cast, so children other than
                // Identifier or IdentifierComposed nodes throw ClassCastException.
                vExpr.addElement((TExprIdentificateur) traduitExpr(n.getChild(i)));
            }
        } else {
            System.out.println("Noeud ListIdent non trait\u0081\u00e9");
        }
        return vExpr;
    }

    /**
     * Same as traduitListIdent but for an Identifiers node, and it returns null silently for any
     * other name.
     */
    public static Vector<TExprIdentificateur> traduitIdentifiers(Noeud n) throws IOException {
        Vector<TExprIdentificateur> vExpr = null;
        if (n.getNodeName().equals("Identifiers")) {
            vExpr = new Vector();
            for (int i = 0; i < n.getNumChildren(); i++) {
                vExpr.addElement((TExprIdentificateur) traduitExpr(n.getChild(i)));
            }
        }
        return vExpr;
    }

    /**
     * traduction d'une liste d'expression.
     * @param n Noeud ListExpression ou ListeTermeString
     * @return les expressions traduites, ou null si le noeud n'est pas une liste
     * @throws IOException
     */
    public static Vector<TExpression> traduitListExpr(Noeud n) throws IOException {
        Vector<TExpression> vExpr = null;
        // Both list node names are accepted and each child becomes one expression, in order.
        if ((n.getNodeName().equals("ListExpression")) || (n.getNodeName().equals("ListeTermeString"))) {
            vExpr = new Vector();
            for (int i = 0; i < n.getNumChildren(); i++) vExpr.addElement(traduitExpr(n.getChild(i)));
        } else {
            System.out.println("Noeud ListExpression non trait\u0081\u00e9");
        }
        return vExpr;
    }

    /**
     * traduit un Noeud et renvoi une expression B liée à lui
     *
     * @param n Noeud pour netre traduit
     * @return une TExpression, ou null si le noeud n'est pas une expression reconnue
     * @throws IOException
     */
    public static TExpression traduitExpr(Noeud n) throws IOException {
        // Maps an expression node to a TExpression by node name and returns null for any name not
        // handled. Binary operators translate child 0 and child 1 as left and right operands;
        // named built-ins become a function evaluation of an identifier carrying the operator's
        // name.
        String nom;
        TOpArithm oa;      // Operateurs Arithmetiques
        TOpEnsemble Oe;    // Operateurs Ensemblistes
        TOpQuantif Oq;     // Operateurs quantifiers
        TOpRelation Or;    // Operateurs de relations
        TOpFonction Of;    // Operateurs Fonctionnels
        TOpSequence Os;
        TExpression Expr, Expr1, Expr2;
        TPredicat Pred, Pred1;
        Vector<TExpression> vExpr;
        TExprIdentificateur I;

        nom = n.getNodeName();
        if (nom.equals("Identifier")) {
            // The identifier's text is the node's own value.
            nom = n.getNodeValue();
            I = new TExprIdentificateur(nom);
            return I;
        } else if (nom.equals("IdentifierComposed")) {
            // All children but the last are prefixes and the last is the name; for children M, N
            // and x the result has prefixes [M, N] and name x. A single child gives a plain
            // identifier.
            Vector<TExprIdentificateur> IdentificateurComposé = new Vector();
            if (n.getNumChildren() > 1) {
                for (int i = 0; i < n.getNumChildren() - 1; i++) {
                    nom = n.getChild(i).getNodeValue();
                    IdentificateurComposé.addElement(new TExprIdentificateur(nom));
                }
                nom = n.getChild(n.getNumChildren() - 1).getNodeValue();
                return new TExprIdentificateur(IdentificateurComposé, nom);
            } else {
                nom = n.getChild(0).getNodeValue();
                return new TExprIdentificateur(nom);
            }
        } else if (nom.equals("ArrayElement")) { // a+2(1,5,6,7)
            // Arguments after the first are folded into left-nested maplets: for children a, 1, 5,
            // 6 the argument is maplet(maplet(1, 5), 6), applied to a.
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            for (int i = 2; i < n.getNumChildren(); i++) {
                Expr2 = traduitExpr(n.getChild(i));
                Expr1 = new TExprOpBinaire(TOpEnsemble.MAPLET, Expr1, Expr2);
            }
            return new TExprEvalFonc(Expr, Expr1);
        } else if (nom.equals("CallInTerme")) {
            // Same folding of arguments into left-nested maplets as ArrayElement.
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            for (int i = 2; i < n.getNumChildren(); i++) {
                Expr2 = traduitExpr(n.getChild(i));
                Expr1 = new TExprOpBinaire(TOpEnsemble.MAPLET, Expr1, Expr2);
            }
            return new TExprEvalFonc(Expr, Expr1);
        } else if (nom.equals("ExpressionParenthesis")) {
            // The parentheses are kept explicitly, as for predicates.
            Expr = traduitExpr(n.getChild(0));
            return new TExprParenthese(Expr);
        } else if (nom.equals("Boolean")) {
            // Only the exact value TRUE gives true; any other value, null included, gives false.
            boolean b = "TRUE".equals(n.getNodeValue());
            return new TExprBoolLitt(b);
        } else if (nom.equals("PredicateExpression")) {
            // Wraps a predicate so it can be used where an expression is expected.
            Pred1 = traduitPred(n.getChild(0));
            return new TExprBoolPred(Pred1);
            // TODO comportement redondant du noeud condition. Voir l'utilité
        } else if (nom.equals("ConditionExpression")) {
            // Handled exactly like PredicateExpression.
            Pred1 = traduitPred(n.getChild(0));
            return new TExprBoolPred(Pred1);
        } else if (nom.equals("Maplet") || nom.equals("OrderedPair")) {
            // Both pair notations become the same MAPLET binary expression.
            Oe = TOpEnsemble.MAPLET;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));

            return new TExprOpBinaire(Oe, Expr, Expr1);
        } else if (nom.equals("Integer")) {
            nom = n.getNodeValue();
            // MAXINT and MININT stay identifiers because they are names; other values go through
            // Integer.parseInt, which throws NumberFormatException for text that is not a decimal
            // int or is out of int range.
            if ("MAXINT".equals(nom) || "MININT".equals(nom)) {
                return new TExprIdentificateur(nom);
            } else
                return (new TExprEntierLitt(Integer.parseInt(nom)));
        } else if (nom.equals("Plus")) {
            // Arithmetic binaries use TOpArithm with child 0 on the left and child 1 on the right.
            oa = TOpArithm.PLUS;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(oa, Expr, Expr1);
        } else if (nom.equals("Minus")) {
            oa = TOpArithm.MOINS;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(oa, Expr, Expr1);
        } else if (nom.equals("UnaryMinus")) {
            // Negation uses TOpUnaire.MOINS, kept apart from the binary subtraction above.
            Expr = traduitExpr(n.getChild(0));
            return new TExprOpUnaire(TOpUnaire.MOINS, Expr);
        } else if (nom.equals("Product")) {
            oa = TOpArithm.MULTIPLIE;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(oa, Expr, Expr1);
        } else if (nom.equals("CartesianProduct")) { //Ensem.
            // The Cartesian product uses the set operator MULTIPLIE, not the arithmetic one used
            // for Product, so the two stay distinguishable.
            Oe = TOpEnsemble.MULTIPLIE;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Oe, Expr, Expr1);
        } else if (nom.equals("Division")) {
            oa = TOpArithm.DIVISE;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(oa, Expr, Expr1);
        } else if (nom.equals("Modulo")) {
            oa = TOpArithm.MODULO;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(oa, Expr, Expr1);
        } else if (nom.equals("Power")) {
            oa = TOpArithm.PUISSANCE;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(oa, Expr, Expr1);
        } else if (nom.equals("Succ")) {
            // Built-ins such as succ, pred, max, min and card become a function evaluation of an
            // identifier with the operator's name, applied to the translated single argument.
            I = new TExprIdentificateur("succ");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("Pred")) {
            I = new TExprIdentificateur("pred");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("Max")) {
            I = new TExprIdentificateur("max");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("Min")) {
            I = new TExprIdentificateur("min");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("Card")) {
            I = new TExprIdentificateur("card");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("Sigma")) { // attention on a mis TOpQuantif.SIGMA pour le moment
            // Bound variables come from a ListIdent or a single node's value, child 1 is the
            // constraining predicate and child 2 the summed expression; Pi, the quantified union
            // and intersection, and Lambda share this shape.
            Oq = TOpQuantif.SIGMA;
            Vector<TExprIdentificateur> VExpr = new Vector();
            if (n.getChild(0).getNodeName().equals("ListIdent")) {
                VExpr = traduitListIdent(n.getChild(0));
            } else {
                nom = n.getChild(0).getNodeValue();
                VExpr.addElement(new TExprIdentificateur(nom));
            }
            Pred1 = traduitPred(n.getChild(1));
            Expr = traduitExpr(n.getChild(2));
            return new TExprOpQuant(Oq, VExpr, Pred1, Expr);
        } else if (nom.equals("Pi"))
        {
            Oq = TOpQuantif.PI;
            Vector<TExprIdentificateur> VExpr = new Vector();
            if (n.getChild(0).getNodeName().equals("ListIdent")) {
                VExpr = traduitListIdent(n.getChild(0));
            } else {
                nom = n.getChild(0).getNodeValue();
                VExpr.addElement(new TExprIdentificateur(nom));
            }

            Pred1 = traduitPred(n.getChild(1));
            Expr = traduitExpr(n.getChild(2));
            return new TExprOpQuant(Oq, VExpr, Pred1, Expr);
        } else if (nom.equals("EmptySet")) {
            // The empty set is an extension set built from null, whereas EmptySequence below uses
            // an empty vector.
            return new TExprEnsExt(null);
        } else if (nom.equals("IntegerSet")) {
            // The set's name is taken as-is from the node value.
            nom = n.getNodeValue();
            return new TExprIdentificateur(nom);
        } else if (nom.equals("BooleanSet")) {
            return new TExprIdentificateur("BOOL");
        } else if (nom.equals("STRING")) {
            return new TExprIdentificateur("STRING");
        }


        /*TExprEnsCompr = Ensemble en Compréhension. */
        else if (nom.equals("ComprehensionSet")) {
            // Child 0 has to be a ListIdent; otherwise the variable vector is null.
            Vector<TExprIdentificateur> VExpr = traduitListIdent(n.getChild(0));
            Pred = traduitPred(n.getChild(1));
            return new TExprEnsCompr(VExpr, Pred);
        } else if (nom.equals("PowerSet")) {
            // Power-set forms become named evaluations: POW, POW1, FIN and FIN1.
            I = new TExprIdentificateur("POW");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("NonEmptySubsets")) {
            I = new TExprIdentificateur("POW1");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("FinitePowerSet")) {
            I = new TExprIdentificateur("FIN");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("NonEmptyFiniteSubsets")) {
            I = new TExprIdentificateur("FIN1");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
            /*TExprEnsExt  = Ensemble en Extension. */
        } else if (nom.equals("ExtensionSet")) {
            // Child 0 has to be a ListExpression or ListeTermeString node; otherwise the set holds
            // a null vector.
            vExpr = traduitListExpr(n.getChild(0));
            return new TExprEnsExt(vExpr);
        } else if (nom.equals("NatRange")) {
            // An integer range is a binary INTERVALLE between the two bound expressions.
            Oe = TOpEnsemble.INTERVALLE;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Oe, Expr, Expr1);
        } else if (nom.equals("Union")) {
            // Union and intersection of two sets are binaries with TOpEnsemble operators.
            Oe = TOpEnsemble.UNION;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Oe, Expr, Expr1);
        } else if (nom.equals("Intersection")) {
            Oe = TOpEnsemble.INTERSECTION;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Oe, Expr, Expr1);
        } else if (nom.equals("UnionGeneralized")) {
            // Generalized union and intersection take a list of arguments from child 0 and become
            // list evaluations named union and inter.
            I = new TExprIdentificateur("union");
            vExpr = traduitListExpr(n.getChild(0));
            return new TExprEvalFoncListe(I, vExpr);
        } else if (nom.equals("IntersectionGeneralized")) {
            I = new TExprIdentificateur("inter");
            vExpr = traduitListExpr(n.getChild(0));
            return new TExprEvalFoncListe(I, vExpr);
        } else if (nom.equals("UnionQuantified")) {
            // Uses the quantified form: variables, predicate in child 1, expression in child 2.
            Oq = TOpQuantif.UNION;
            Vector<TExprIdentificateur> VExpr = new Vector();
            if (n.getChild(0).getNodeName().equals("ListIdent")){
                VExpr = traduitListIdent(n.getChild(0));
            } else {
                nom = n.getChild(0).getNodeValue();
                VExpr.addElement(new TExprIdentificateur(nom));
            }
            Pred1 = traduitPred(n.getChild(1));
            Expr = traduitExpr(n.getChild(2));
            return new TExprOpQuant(Oq,VExpr,Pred1,Expr);
        } else if (nom.equals("IntersectionQuantified")) {

            Oq = TOpQuantif.INTER;
            Vector<TExprIdentificateur> VExpr = new Vector();
            if (n.getChild(0).getNodeName().equals("ListIdent")) {
                VExpr = traduitListIdent(n.getChild(0));
            } else {
                nom = n.getChild(0).getNodeValue();
                VExpr.addElement(new TExprIdentificateur(nom));
            }

            Pred1 = traduitPred(n.getChild(1));
            Expr = traduitExpr(n.getChild(2));
            return new TExprOpQuant(Oq,VExpr,Pred1,Expr);
        } else if (nom.equals("Relation")) {

            // The relation-set constructor between two sets uses TOpRelation.ENSEMBLE.
            Or = TOpRelation.ENSEMBLE;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Or,Expr,Expr1);

        } else if (nom.equals("Identity")) {
            // Identity becomes an evaluation named id on one argument.
            I = new TExprIdentificateur("id");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("Inverse")) {
            // Inverse is unary, unlike id, dom and ran, which become named evaluations.
            Expr = traduitExpr(n.getChild(0));
            return new TExprOpUnaire(TOpUnaire.INVERSE, Expr);
        } else if (nom.equals("Prj1")) {
            nom = "prj1";
            // Projections take two arguments, collected in order into a list evaluation.
            Vector<TExpression> VExpr = new Vector();
            I = new TExprIdentificateur(nom);
            VExpr.addElement(traduitExpr(n.getChild(0)));
            VExpr.addElement(traduitExpr(n.getChild(1)));
            return new TExprEvalFoncListe(I, VExpr);
        } else if (nom.equals("Prj2")) {
            I = new TExprIdentificateur("prj2");
            Vector<TExpression> VExpr = new Vector();
            VExpr.addElement(traduitExpr(n.getChild(0)));
            VExpr.addElement(traduitExpr(n.getChild(1)));
            return new TExprEvalFoncListe(I, VExpr);
        } else if (nom.equals("Composition")) {

            // Relational composition uses TOpRelation.SEQUENCE.
            Or = TOpRelation.SEQUENCE;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Or,Expr,Expr1);

        } else if (nom.equals("DirectProduct")) {
            // Direct and parallel products are binaries with their TOpRelation constants.
            Or = TOpRelation.PROD_DIRECT;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Or,Expr,Expr1);
        } else if (nom.equals("ParallelProduct")) {
            Or = TOpRelation.PROD_PARALLELE;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Or,Expr,Expr1);
        } else if (nom.equals("Domain")) {
            // Domain and range become the named evaluations dom and ran.
            I = new TExprIdentificateur("dom");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("Range")) {
            I = new TExprIdentificateur("ran");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("DomainRestriction")) {
            // Domain and range restriction and subtraction, and overriding, are binaries with the
            // relation on the side the parser placed it.
            Or = TOpRelation.RESTRICT_DOM;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Or,Expr,Expr1);
        } else if (nom.equals("DomainSubstraction")) {
            Or = TOpRelation.SOUSTRACT_DOM;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Or,Expr,Expr1);
        } else if (nom.equals("RangeRestriction")) {
            Or = TOpRelation.RESTRICT_CODOM;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Or,Expr,Expr1);
        } else if (nom.equals("RangeSubstraction")) {
            Or = TOpRelation.SOUSTRACT_CODOM;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Or,Expr,Expr1);
        } else if (nom.equals("Overriding")) {
            Or = TOpRelation.SURCHARGE;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Or,Expr,Expr1);
        } else if (nom.equals("Lambda")) {
            // Lambda uses the quantified shape: variables, typing predicate in child 1, body
            // expression in child 2.
            Oq = TOpQuantif.LAMBDA;
            Vector<TExprIdentificateur> VExpr = new Vector();
            if (n.getChild(0).getNodeName().equals("ListIdent")) {
                VExpr = traduitListIdent(n.getChild(0));
            } else {
                nom = n.getChild(0).getNodeValue();
                VExpr.addElement(new TExprIdentificateur(nom));
            }
            Pred1 = traduitPred(n.getChild(1));
            Expr = traduitExpr(n.getChild(2));
            return new TExprOpQuant(Oq, VExpr, Pred1, Expr);
        } else if (nom.equals("Iterate")) {
            // Iteration takes the relation and the count as a two-element argument list.
            I = new TExprIdentificateur("iterate");
            vExpr = new Vector();
            vExpr.addElement(traduitExpr(n.getChild(0)));
            vExpr.addElement(traduitExpr(n.getChild(1)));
            return new TExprEvalFoncListe(I, vExpr);
        } else if (nom.equals("Closure")) {
            // Both closure forms become named single-argument evaluations.
            I = new TExprIdentificateur("closure");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("Closure1")) {
            I = new TExprIdentificateur("closure1");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("Image")) {
            // Relational image keeps the relation as the left operand and the set as the right.
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(TOpRelation.IMAGE, Expr, Expr1);
        } else if (nom.equals("SetMinus")) {

            // Set difference uses TOpEnsemble.MOINS, apart from arithmetic subtraction.
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire((TOpEnsemble.MOINS), Expr, Expr1);
        } else if (nom.equals("DollarZero")) {
            // The child has to translate to an identifier, or the cast throws. Prefixes are kept
            // for a composed identifier, and 0 is passed as the extra constructor argument in both
            // cases.
            Expr = traduitExpr(n.getChild(0));
            if (((TExprIdentificateur) Expr).EstIdCompose())
                return new TExprIdentificateur(((TExprIdentificateur) Expr).DonnerPrefixes(), ((TExprIdentificateur) Expr).DonnerIdent(), 0);
            else
                return new TExprIdentificateur(((TExprIdentificateur) Expr).DonnerIdent(), 0);
        } else if (nom.equals("PartialFunction")) {
            // The eight function-set arrows each map to their own TOpFonction constant, with
            // domain on the left and codomain on the right.
            Of = TOpFonction.ENS_FONC_PART;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Of, Expr, Expr1);
        } else if (nom.equals("TotalFunction")) {
            Of = TOpFonction.ENS_FONC_TOT;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Of, Expr, Expr1);
        } else if (nom.equals("PartialInjection")) {
            Of = TOpFonction.ENS_INJECT_PART;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Of, Expr, Expr1);
        } else if (nom.equals("TotalInjection")) {
            Of = TOpFonction.ENS_INJECT_TOT;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Of, Expr, Expr1);
        } else if (nom.equals("PartialSurjection")) {
            Of = TOpFonction.ENS_SURJECT_PART;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Of, Expr, Expr1);
        } else if (nom.equals("TotalSurjection")) {
            Of = TOpFonction.ENS_SURJECT_TOT;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Of, Expr, Expr1);
        } else if (nom.equals("PartialBijection")) {
            Of = TOpFonction.ENS_BIJECT_PART;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Of, Expr, Expr1);
        } else if (nom.equals("TotalBijection")) {
            Of = TOpFonction.ENS_BIJECT_TOT;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Of, Expr, Expr1);
        } else if (nom.equals("CallFunction")) {
            // A plain call has exactly one argument node, unlike ArrayElement and CallInTerme,
            // which fold several.
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprEvalFonc(Expr, Expr1);
        } else if (nom.equals("Fnc")) {
            // fnc and rel become named single-argument evaluations.
            I = new TExprIdentificateur("fnc");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("Rel")) {
            I = new TExprIdentificateur("rel");
            Expr = traduitExpr(n.getChild(0));
            Expr1 = new TExprEvalFonc(I, Expr);
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("Seq")) {
            // Sequence-set constructors seq, seq1, iseq, iseq1 and perm become named evaluations.
            I = new TExprIdentificateur("seq");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("Seq1")) {
            I = new TExprIdentificateur("seq1");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("Iseq")) {
            I = new TExprIdentificateur("iseq");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("Iseq1")) {
            I = new TExprIdentificateur("iseq1");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("Perm")) {
            I = new TExprIdentificateur("perm");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("EmptySequence")) {
            // An empty vector stands for the empty sequence.
            vExpr = new Vector<>();
            return new TExprSequence(vExpr);
        } else if (nom.equals("ExtensionSequence")) {
            // Child 0 has to be a list node accepted by traduitListExpr; otherwise the sequence
            // holds null.
            vExpr = traduitListExpr(n.getChild(0));
            return new TExprSequence(vExpr);
        } else if (nom.equals("Size")) {
            // Sequence queries and transformers size, first, last, front, tail and rev become
            // named evaluations.
            I = new TExprIdentificateur("size");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("First")) {
            I = new TExprIdentificateur("first");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("Last")) {
            I = new TExprIdentificateur("last");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("Front")) {
            I = new TExprIdentificateur("front");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("Tail")) {
            I = new TExprIdentificateur("tail");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("Rev")) {
            I = new TExprIdentificateur("rev");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if (nom.equals("ConcatSequence")) {

            // Binary sequence operators use TOpSequence constants, with the sequence and element
            // in parse order.
            Os = TOpSequence.CONCATENATION;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Os,Expr,Expr1);

        } else if (nom.equals("PrependSequence")) {
            Os = TOpSequence.INSERT_GAUCHE;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Os,Expr,Expr1);

        } else if (nom.equals("AppendSequence")) {

            Os = TOpSequence.INSERT_DROITE;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Os,Expr,Expr1);

        } else if (nom.equals("PrefixSequence")) {
            // Prefix and suffix restrictions map to RESTRICT_BAS_HAUT and RESTRICT_HAUT_BAS
            // respectively.
            Os = TOpSequence.RESTRICT_BAS_HAUT;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Os,Expr,Expr1);

        } else if (nom.equals("SuffixSequence")) {
            Os = TOpSequence.RESTRICT_HAUT_BAS;
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TExprOpBinaire(Os,Expr,Expr1);
        } else if (nom.equals("Conc")) {
            // Concatenation of a sequence of sequences is a named evaluation, apart from the
            // binary CONCATENATION above.
            I = new TExprIdentificateur("conc");
            Expr = traduitExpr(n.getChild(0));
            return new TExprEvalFonc(I, Expr);
        } else if(nom.equals("StringB")) {
            // The string literal's text is the node value as-is.
            return new TExprChaineLitt(n.getNodeValue());

        }

        // Any other node name gives null, which the Definitions fallback relies on.
        return null;
    }

    /**
     * Maps substitution nodes to TSubstitution objects by node name, recursing through
     * traduitPred, traduitExpr and itself, and returns null for unhandled names. Several branches
     * expect a body wrapped in an extra node and read its child 0.
     */
    public static TSubstitution traduitSub(Noeud n) throws IOException {
        String nom;
        Noeud fils;
        Noeud fils1;
        Noeud fils2;
        Noeud fils3;
        TSubstitution Sub1;
        TSubstitution TSub;
        TOpLogique ol;
        TOpComparaison oc;
        TExpression Expr;
        TExpression Expr1;
        TPredicat Pred;
        TPredicat Pred1;

        nom = n.getNodeName();

        // Traduction des substitutions.
        if (nom.equals("SubstitutionBegin")) {
            /* Get in the TSubstitution from the fils 1. */
            TSub = traduitSub(n.getChild(0));
            // A BEGIN block wraps its single inner substitution.
            return new TSubBloc(TSub);
        }


        /*TSubNonBorne : Tsubstitution simple*/
        else if (nom.equals("SubstitutionSkip")) {
            // skip maps to the identity substitution and reads no children.
            return new TSubIdentite();

            /*TSubDevientEgal - Becomes Equal*/
        } else if (nom.equals("SubstitutionBecomeEqualVariables")) {
            // The left side (child 0) and right side (child 1) are each either a list node or one
            // node, so both become vectors; for example x, y := 1, 2 gives [x, y] and [1, 2].
            Vector<TExpression> VExprVar = new Vector();
            Vector<TExpression> VExprList = new Vector();

            /* Indentifiers */
            if (n.getChild(0).getNodeName().equals("Identifiers")) {
                // Every child of Identifiers is translated as an expression, so composed
                // identifiers are kept.
                fils = n.getChild(0);
                for (int i = 0; i < fils.getNumChildren(); i++) {
                    VExprVar.addElement(traduitExpr(fils.getChild(i)));
                }
            } else {
                VExprVar.addElement(traduitExpr(n.getChild(0)));
            }

            /* MExpr / LisExpression */
            if (n.getChild(1).getNodeName().equals("ListExpression")) {
                // A list with n children contributes n expressions, matched by position with the
                // variables.
                fils = n.getChild(1);
                int taille = fils.getNumChildren();
                for (int i = 0; i < taille; i++) {
                    VExprList.addElement(traduitExpr(fils.getChild(i)));
                }
            } else {
                VExprList.addElement(traduitExpr(n.getChild(1)));
            }

            return new TSubDevientEgal(VExprVar, VExprList);
        } else if (nom.equals("SubstitutionBecomeEqualFunction")) {
            // Assignment to a function application such as f(x) := e keeps the two sides as single
            // expressions.
            Expr = traduitExpr(n.getChild(0));
            Expr1 = traduitExpr(n.getChild(1));
            return new TSubDevientEgal(Expr, Expr1);
        } else if (nom.equals("SubstitutionPrecondition")) { /*TSubPrecondition - PRE */
            // The guarded body is child 1 itself, with no wrapper, unlike the assertion branch
            // below.
            Pred = traduitPred(n.getChild(0));
            Sub1 = (traduitSub(n.getChild(1)));
            return new TSubPrecondition(Pred, Sub1);

            /*TSubAssertion*/
        } else if (nom.equals("SubstitutionAssertion")) {
            Pred = traduitPred(n.getChild(0));
            // The body sits inside a wrapper node, hence the extra getChild(0).
            Sub1 = traduitSub(n.getChild(1).getChild(0));
            return new TSubAssertion(Pred, Sub1);
        } else if (nom.equals("SubstitutionChoice")) {
            // Each child is one alternative of the bounded choice, kept in order; the raw vector
            // accepts any translated result, null included.
            Vector SubV = new Vector();
            for (int i = 0; i < n.getNumChildren(); i++) {
                SubV.addElement(traduitSub(n.getChild(i)));
            }
            return new TSubChoixBorne(SubV);

            /*SubstitutionIf*/
        } else if (nom.equals("SubstitutionIf")) {
            // Child 0 is the condition and child 1 wraps the then-branch.
            Pred = traduitPred(n.getChild(0));
            Sub1 = traduitSub(n.getChild(1).getChild(0));
            int NbF = n.getNumChildren();
            Vector<TElsif> elsif = null;
            // The vector exists only when there are branches after the first; a plain IF/THEN
            // keeps null.
            if (NbF > 2) elsif = new Vector();
            for (int i = 2; i < NbF; i++) {
                if (n.getChild(i).getNodeName().equals("ElseIf")) {
                    // An ElseIf child holds its condition in child 0 and its substitution wrapped
                    // in child 1.
                    Pred1 = traduitPred(n.getChild(i).getChild(0));
                    TSub = traduitSub(n.getChild(i).getChild(1).getChild(0));
                    elsif.addElement(new TElsif(Pred1, TSub));
                } else {
                    // branche ELSE : pas de condition
                    TSub = traduitSub(n.getChild(i).getChild(0));
                    // Any other child is taken as the ELSE branch, with its substitution directly
                    // in child 0, and is stored with a null condition.
                    elsif.addElement(new TElsif(null, TSub));
                }
            }
            // For example IF c THEN s1 ELSIF d THEN s2 ELSE s3 gives condition c, body s1 and
            // [Elsif(d, s2), Elsif(null, s3)].
            return new TSubCondition(Pred, Sub1, elsif);

            /*STSubSelection*/
        } else if (n.getNodeName().equals("SubstitutionSelect")) {

            // Same layout as IF: child 0 is the guard and child 1 wraps the first body.
            Pred = traduitPred(n.getChild(0));
            Sub1 = traduitSub(n.getChild(1).getChild(0));
            Vector<TWhen> elsif;
            int NbF = n.getNumChildren();
            // With only the first guarded branch the alternatives are null, matching the IF
            // branch.
            if (NbF == 2) {
                return new TSubSelection(Pred, Sub1, null);
            } // Else partie ?
            else {
                elsif = new Vector();
                for (int i = 2; i < NbF; i++) {
                    // A When child holds a guard and a wrapped body; any other child is the ELSE
                    // branch, stored with a null guard.
                    if (n.getChild(i).getNodeName().equals("When")) {
                        Pred1 = traduitPred(n.getChild(i).getChild(0));
                        TSub = traduitSub(n.getChild(i).getChild(1).getChild(0));
                        elsif.addElement(new TWhen(Pred1, TSub));
                    } else {
                        TSub = traduitSub(n.getChild(i).getChild(0));
                        elsif.addElement(new TWhen(null, TSub));
                    }
                }
                return new TSubSelection(Pred, Sub1, elsif);
            }

            /*TSubChoixNonBorne*/
        } else if (n.getNodeName().equals("SubstitutionAny")){
            Vector<TExprIdentificateur> Iden;
            TPredicat Pred2;
            // Child 0 has to be a ListIdent of the chosen variables, child 1 constrains them and
            // child 2 wraps the body.
            Iden = traduitListIdent(n.getChild(0));
            Pred2 = traduitPred(n.getChild(1));
            Sub1 = traduitSub(n.getChild(2).getChild(0));
            return new TSubChoixNonBorne(Iden, Pred2, Sub1);

            /*TSubDevientEltDe*/
        } else if (n.getNodeName().equals("SubstitutionSetIn")) {
            // fils(0) est une liste d'identifiants ou un identifiant composé
            Vector<TExprIdentificateur> Iden;
            TExpression I;

            // The target is either an Identifiers list or a single composed identifier; any other
            // node prints a message and leaves the target vector null.
            fils = n.getChild(0);
            Iden = new Vector();
            if (fils.getNodeName().equals("Identifiers"))
                Iden = traduitIdentifiers(fils);
            else if (fils.getNodeName().equals("IdentifierComposed")) {
                // ici on a l'identifiant composé
                I = traduitExpr(fils);
                // A composed identifier becomes a one-element vector, so both forms produce a
                // vector.
                Iden.addElement((TExprIdentificateur) I);
            } else {
                System.out.println("Cas non trait\u0081\u00e9");
                Iden = null;
            }
            // Child 1 is the set the variables become elements of.
            Expr = traduitExpr(n.getChild(1));
            return new TSubDevientEltDe(Iden, Expr);

            /*TSubDevientTelQue*/
        } else if (n.getNodeName().equals("SubstitutionBecomeSuch")) {
            Vector<TExprIdentificateur> Iden;
            TExpression I;

            // Same target handling as SubstitutionSetIn; the right side is a predicate instead of
            // a set.
            fils = n.getChild(0);
            Iden = new Vector();
            if (fils.getNodeName().equals("Identifiers"))
                Iden = traduitIdentifiers(fils);
            else if (fils.getNodeName().equals("IdentifierComposed")) {
                // ici on a l'identifiant composé
                I = traduitExpr(fils);
                Iden.addElement((TExprIdentificateur) I);
            } else {
                System.out.println("Cas non trait\u0081\u00e9");
                Iden = null;
            }
            Pred = traduitPred(n.getChild(1));

            return new TSubDevientTelQue(Iden, Pred);

            /*TSubCas*/
        } else if (n.getNodeName().equals("SubstitutionCase")) {
            Vector<TCase> Cas;
            Vector<TExpression> vExpr;
            TExpression ExprCase;

            // Child 0 is the selector; each later child is one branch.
            ExprCase = traduitExpr(n.getChild(0));
            int NbF = n.getNumChildren();
            Cas = new Vector();

            for (int i = 1; i < NbF; i++) {
                // Or and Either branches list their values in child 0 and wrap the substitution in
                // child 1; several values, as in EITHER 1, 2, stay in one vector.
                if ((n.getChild(i).getNodeName().equals("Or")) || (n.getChild(i).getNodeName().equals("Either"))) {
                    Noeud Or = n.getChild(i).getChild(0);
                    vExpr = new Vector();
                    for (int j = 0; j < Or.getNumChildren(); j++) {
                        vExpr.addElement(traduitExpr(Or.getChild(j)));
                    }
                    Sub1 = traduitSub((n.getChild(i).getChild(1)).getChild(0));
                    Cas.addElement(new TCase(vExpr, Sub1));
                } else {
                    // Any other branch is the ELSE, with its substitution directly in child 0 and
                    // null values.
                    Sub1 = traduitSub((n.getChild(i).getChild(0)));
                    Cas.addElement(new TCase(null, Sub1));
                }
            }
            return new TSubCas(ExprCase, Cas);

            /*TSubDefinitionLocal*/
        } else if (n.getNodeName().equals("SubstitutionLet")) {
            Vector<TExprIdentificateur> Ident;

            // Child 0 is the ListIdent of local names and child 1 holds one valuation per child,
            // each with an equality node whose two children are the sides.
            fils = n.getChild(0);
            Ident = traduitListIdent(fils);

            int NbF;
            TExpression fils1n, fils2n;
            fils = n.getChild(1);
            NbF = fils.getNumChildren();
            Pred = null;
            // les egalites des valeurs sont reunies par une conjonction
            ol = TOpLogique.ET;
            oc = TOpComparaison.EGAL;
            // Equalities are chained to the left with ET: x = 1, y = 2, z = 3 gives ((x = 1 ET y =
            // 2) ET z = 3). With no valuations the predicate stays null.
            for (int i = 0; i < NbF; i++) {
                fils2 = fils.getChild(i);
                fils3 = fils2.getChild(0);
                fils1n = traduitExpr(fils3.getChild(0));
                fils2n = traduitExpr(fils3.getChild(1));
                TPredComparaison tpc = new TPredComparaison(oc, fils1n, fils2n);
                if (i == 0) {
                    Pred = tpc;
                }
                else {
                    Pred = new TPredLogique(ol, Pred, tpc);
                }
            }
            // The LET body is child 2 itself, with no wrapper.
            Sub1 = traduitSub(n.getChild(2));
            return new TSubDefinitionLocale(Ident, Pred, Sub1);

            /*TSubVariableLocale*/
        } else if (n.getNodeName().equals("SubstitutionVar")) {
            Vector<TExprIdentificateur> Ident;
            // Child 0 lists the local variables and child 1 is the body, read without a wrapper.
            Ident = traduitListIdent(n.getChild(0));
            TSub = traduitSub(n.getChild(1));
            return new TSubVariableLocale(Ident, TSub);

            /*TSubSequence*/
        } else if (n.getNodeName().equals("Sequence")) {

            // Sequential composition is binary: child 0 runs first and child 1 second, so longer
            // chains arrive as nested Sequence nodes.
            TSubstitution TSub2 = traduitSub(n.getChild(0));
            TSub = traduitSub(n.getChild(1));
            return new TSubSequence(TSub2, TSub);

            /*TSubSimultanee*/
        } else if (n.getNodeName().equals("Parallel")) {
            // Parallel composition is binary in the same way, with the operands in parse order.
            TSubstitution TSub2 = traduitSub(n.getChild(0));
            TSub = traduitSub(n.getChild(1));
            return new TSubSimultanee(TSub2, TSub);

            /*TSubBoucle*/
        } else if (n.getNodeName().equals("SubstitutionWhile")) {
            // Here we assume that the variant expression is the last child
            Pred = traduitPred(n.getChild(0)); // Condition
            TSubstitution TSub2 = traduitSub(n.getChild(1));// DO
            Pred1 = traduitPred(n.getChild(2)); // Invariant
            Expr = traduitExpr(n.getChild(3)); // Variant
            // The loop keeps condition, body, invariant and variant in child order 0 to 3; a tree
            // with another order would put the wrong kinds in these slots.
            return new TSubBoucle(Pred, TSub2, Pred1, Expr);

            /*TSubAppelOp*/
        } else if (n.getNodeName().equals("SubstitutionCallOperation")) {

            // Both stay null when the call has no results or no parameters.
            Vector<TExprIdentificateur> tV = null;
            Vector<TExpression> listExpr = null;
            TExpression I;

            /* Results */
            if (n.getChild(0).getNodeName().equals("Results")) {
                // With Results, the output names come from its ListIdent and the node holding the
                // operation name moves to child 1.
                tV = traduitListIdent(n.getChild(0).getChild(0));
                fils = n.getChild(1);
            } else {
                fils = n.getChild(0);
            }
            // The operation name is the first child of the name node and has to be an identifier,
            // or the cast in the return throws.
            I = traduitExpr(fils.getChild(0));

            /* Parameters */
            fils1 = n.getChild(n.getNumChildren() - 1);
            // Parameters are taken only when the call's last child is named Parameters; its child
            // 0 has to be a list node accepted by traduitListExpr.
            String s1 = fils1.getNodeName() ;

            if (s1.equals("Parameters")){
                listExpr = traduitListExpr(fils1.getChild(0));
            }

            // For example r <-- op(a, b) gives outputs [r], name op and arguments [a, b].
            return new TSubAppelOp(tV, (TExprIdentificateur) I, listExpr);
        }

        // Any unhandled node name gives null; the Definitions branch then tries the expression and
        // predicate translators.
        return null;
    }

}
