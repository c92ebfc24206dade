/*
 * Models a simultaneous assignment x, y := e, f, or a function-point assignment f(a) := e, kept as
 * parallel vectors of left and right expressions. A weakest precondition substitutes the
 * right-hand sides into the postcondition. With several targets, the last one is first renamed to
 * a fresh name so the substitutions act simultaneously, the remaining pairs are handled
 * recursively, and the fresh name is then replaced by its expression. A function-evaluation left
 * side is first rewritten as an overriding of the whole function, which is also what Convertir
 * returns. Printing and tree building follow the same two shapes.
 */
package bob.substitution;

import bob.constantes.TOpEnsemble;
import bob.constantes.TOpRelation;
import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.expression.TExprEnsExt;
import bob.expression.TExprEvalFonc;
import bob.expression.TExprIdentificateur;
import bob.expression.TExprOpBinaire;
import bob.expression.TExprParenthese;
import bob.expression.TExpression;
import bob.predicat.TPredicat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

public class TSubDevientEgal extends TSubstitution {

    /**
     * Targets. Element 0 selects the function form (a TExprEvalFonc) or the variable form, and
     * most methods read it without checking that the vector is non-empty.
     */
    private Vector<TExpression> MembreGauche;
    /**
     * Right-hand sides, matched to MembreGauche by index.
     */
    private Vector<TExpression> MembreDroite;
/**
 * Constructor
 * @param MG Vector<TExpression>
 * @param MD Vector<TExpression>
 */
    public TSubDevientEgal(Vector<TExpression> MG, Vector<TExpression> MD) {
        Primitive = true;
        MembreGauche = MG;
        MembreDroite = MD;
    }
/**
 * Constructor
 * @param MG TExpression
 * @param MD TExpression
 */
    public TSubDevientEgal(TExpression MG, TExpression MD) {
        Primitive = true;
        MembreGauche = new Vector<TExpression>(1);
        MembreGauche.addElement(MG);
        MembreDroite = new Vector<TExpression>(1);
        MembreDroite.addElement(MD);

    }
    
    public Vector<TExpression> DonnerMembreGauche() {

        return MembreGauche;
    }

    public Vector<TExpression> DonnerMembreDroite() {

        return MembreDroite;
    }


    /**
     * Starts from element 0 of MembreGauche, so an empty left side throws; the free names of every
     * other left and right expression are then merged in.
     */
    public Vector<TExprIdentificateur> ListeDesNomsLibres() {
        Vector<TExprIdentificateur> tmp;

        tmp = MembreGauche.elementAt(0).ListeDesNomsLibres();

        for (int i = 1; i < MembreGauche.size(); i++) {
            tmp = (Util.FusionnerVecteurs(MembreGauche.elementAt(i).ListeDesNomsLibres(),
                    tmp));
        }

        for (int i = 0; i < MembreDroite.size(); i++) {
            tmp = (Util.FusionnerVecteurs(MembreDroite.elementAt(i).ListeDesNomsLibres(),
                    tmp));
        }

        return tmp;
    }

    
    public TElementB Dupliquer() {
        Vector<TExpression> MG = new Vector<TExpression>(1, 1);
        Vector<TExpression> MD = new Vector<TExpression>(1, 1);

        for (int i = 0; i < MembreGauche.size(); i++) {
            MG.addElement((TExpression) MembreGauche.elementAt(i).Dupliquer());
        }

        for (int i = 0; i < MembreDroite.size(); i++) {
            MD.addElement((TExpression) MembreDroite.elementAt(i).Dupliquer());
        }

        return new TSubDevientEgal(MG, MD);
    }


    
    public TElementB Remplacer(TExprIdentificateur I, TExpression E) {
        Vector<TExpression> MG = new Vector<TExpression>(1, 1);
        Vector<TExpression> MD = new Vector<TExpression>(1, 1);

        for (int i = 0; i < MembreGauche.size(); i++) {
            if (Util.ContientId(I, MembreGauche.elementAt(i).ListeDesNomsLibres())) {
                MG.addElement((TExpression) MembreGauche.elementAt(i).Remplacer(I, E));
            } else {
                MG.addElement((TExpression) MembreGauche.elementAt(i).Dupliquer());
            }
        }

        for (int i = 0; i < MembreDroite.size(); i++) {
            if (Util.ContientId(I, MembreDroite.elementAt(i).ListeDesNomsLibres())) {
                MD.addElement((TExpression) MembreDroite.elementAt(i).Remplacer(I, E));
            } else {
                MD.addElement((TExpression) MembreDroite.elementAt(i).Dupliquer());
            }
        }

        return new TSubDevientEgal(MG, MD);
    }


    /**
     * Rewrites f(a) := e as f := f <+ {a |-> e}. A binary argument is parenthesised, so f(a, b) :=
     * e gives {(a |-> b) |-> e} and f(a + 1) := e gives {(a + 1) |-> e}. Only element 0 of each
     * side is read.
     */
    private TSubstitution ConvertirFxEgalE() {
        TExprEvalFonc EvalFonc = (TExprEvalFonc) ((TExprEvalFonc) MembreGauche.elementAt(0)).Dupliquer();
        Vector<TExpression> Ens = new Vector<TExpression>(1, 1);

        if (!(EvalFonc.DonnerArgument() instanceof TExprOpBinaire)) {
            Ens.addElement(new TExprOpBinaire(TOpEnsemble.MAPLET, (TExpression) EvalFonc.DonnerArgument().Dupliquer(),
                    (TExpression) MembreDroite.elementAt(0).Dupliquer()));
        } else {
            Ens.addElement(new TExprOpBinaire(TOpEnsemble.MAPLET,
                    new TExprParenthese((TExpression) EvalFonc.DonnerArgument().Dupliquer()),
                    (TExpression) MembreDroite.elementAt(0).Dupliquer()));
        }
        TExprEnsExt EnsExt = new TExprEnsExt(Ens);
        TExprOpBinaire OpBinaire = new TExprOpBinaire(TOpRelation.SURCHARGE,
                (TExpression) EvalFonc.DonnerFonction().Dupliquer(), EnsExt);
        TSubDevientEgal Substitution = new TSubDevientEgal((TExpression) EvalFonc.DonnerFonction().Dupliquer(), OpBinaire);

        return Substitution;
    }


    /**
     * Only the function form changes shape; any other assignment is returned as a copy.
     */
    public TSubstitution Convertir() {
        if (MembreGauche.elementAt(0) instanceof TExprEvalFonc) {
            return ConvertirFxEgalE();
        }

        return (TSubstitution) Dupliquer();
    }


    public TPredicat CalculerWP(TPredicat P) {

        // Returns null when either side vector is null, and inside when the left side is empty.
        if ((!(MembreGauche == null)) && (!(MembreDroite == null))) {
            TPredicat pred;

            // f(a) := e is rewritten as f := f <+ {a |-> e} before the weakest precondition is
            // taken.
            if (MembreGauche.elementAt(0) instanceof TExprEvalFonc) {
                return ConvertirFxEgalE().CalculerWP((TPredicat) P.Dupliquer());
            }

            if (MembreGauche.size() == 0) {
                /* la substitution semble etre erronee */
                return null;
            } else if (MembreGauche.size() == 1) {
                // For a single target x := e the result is P with x replaced by (e); the
                // parentheses keep e grouped inside P. If x is not free in P, the result is just a
                // copy.
                if (Util.ContientId((TExprIdentificateur) MembreGauche.elementAt(0), P.ListeDesNomsLibres())) {
                    pred = (TPredicat) P.Remplacer((TExprIdentificateur) MembreGauche.elementAt(0),
                            new TExprParenthese(MembreDroite.elementAt(0)));
                } else {
                    pred = (TPredicat) P.Dupliquer();
                }

                return pred;
            } else {
                TExprIdentificateur id;
                TExpression E;
                // Fresh names must avoid the free names of P and of both sides of this assignment.
                Vector<TExprIdentificateur> listIDs = Util.FusionnerVecteurs(P.ListeDesNomsLibres(), ListeDesNomsLibres());
                Vector<TExpression> MG;
                Vector<TExpression> MD;

                TPredicat P1;

                // The last target is renamed in P, its value is set aside, and the shorter
                // assignment is processed recursively before the fresh name is replaced. Example:
                // x, y := y, x with P = x < y gives x < y'. The recursive x := y gives (y) < y',
                // and replacing y' by (x) gives (y) < (x), a true swap.
                id = (TExprIdentificateur) MembreGauche.elementAt(MembreGauche.size() - 1);
                id = Util.DonneNomNonLibre(id, listIDs);
                // The value is taken at the last target's index, so both sides are expected to
                // have equal length.
                E = (TExpression) MembreDroite.elementAt(MembreGauche.size() - 1).Dupliquer();
                P = (TPredicat) P.Remplacer((TExprIdentificateur) MembreGauche.elementAt(MembreGauche.size() - 1), id);
                // Both sides are copied before the last pair is removed, because the recursive
                // call reads the shortened fields. The fields are then reset to these copies, so
                // afterwards they hold duplicates rather than the original vectors.
                MG = Util.DupliquerListeExpr(MembreGauche);
                MD = Util.DupliquerListeExpr(MembreDroite);
                MembreGauche.removeElementAt(MembreGauche.size() - 1);
                MembreDroite.removeElementAt(MembreDroite.size() - 1);
                P1 = CalculerWP(P);

                MembreGauche = MG;
                MembreDroite = MD;

                P1 = (TPredicat) P1.Remplacer((TExprIdentificateur) id.Dupliquer(), new TExprParenthese(E));

                return P1;
            }
        }

        return null;
    }


    /**
     * Writes targets and values comma-separated on either side of :=, then a newline.
     */
    public void Afficher(Writer sortie) throws IOException, FileNotFoundException {
        for (int i = 0; i < MembreGauche.size(); i++) {
            MembreGauche.elementAt(i).Afficher(sortie);

            if ((i + 1) != MembreGauche.size()) {
                sortie.write(", ");
            }
        }
        sortie.write(" := ");
        for (int i = 0; i < MembreDroite.size(); i++) {
            MembreDroite.elementAt(i).Afficher(sortie);

            if ((i + 1) != MembreDroite.size()) {
                sortie.write(", ");
            }
        }
        sortie.write("\n");
    }


    /**
     * Same text after a newline and decalage tabs, without the trailing newline.
     */
    public void Afficher(Writer sortie, int decalage) throws IOException, FileNotFoundException {
        sortie.write("\n");
        sortie.write(Util.Tabuler(decalage));

        for (int i = 0; i < MembreGauche.size(); i++) {
            MembreGauche.elementAt(i).Afficher(sortie);

            if ((i + 1) != MembreGauche.size()) {
                sortie.write(", ");
            }
        }
        sortie.write(" := ");
        for (int i = 0; i < MembreDroite.size(); i++) {
            MembreDroite.elementAt(i).Afficher(sortie);

            if ((i + 1) != MembreDroite.size()) {
                sortie.write(", ");
            }
        }
    }


    public Noeud ConstruireNoeud() {
        Noeud Nd = new Noeud();
        Noeud Fils;


        // A non-identifier element 0 is taken as the function form and cast to TExprEvalFonc, and
        // only the first right-hand side is then used.
        if (! (MembreGauche.elementAt(0) instanceof TExprIdentificateur)) {
            Nd.setNodeName("SubstitutionBecomeEqualFunction");
            Nd.addChild(((TExprEvalFonc) MembreGauche.elementAt(0)).ConstruireNoeud());
            Nd.addChild(MembreDroite.elementAt(0).ConstruireNoeud());
        } else {
            Nd.setNodeName("SubstitutionBecomeEqualVariables");

            Fils = new Noeud();
            Fils.setNodeName("Identifiers");
            for (int i = 0; i < MembreGauche.size(); i++) {
                Fils.addChild(((TExprIdentificateur) MembreGauche.elementAt(i)).ConstruireNoeud());
            }
            Nd.addChild(Fils);

            // Several values go under a ListExpression node; a single value is attached directly.
            if (MembreDroite.size() > 1) {
                Fils = new Noeud();
                Fils.setNodeName("ListExpression");

                for (int i = 0; i < MembreDroite.size(); i++) {
                    Fils.addChild(MembreDroite.elementAt(i).ConstruireNoeud());
                }
                Nd.addChild(Fils);
            } else {
                Nd.addChild(MembreDroite.elementAt(0).ConstruireNoeud());
            }

        }
        return Nd;
    }
}
