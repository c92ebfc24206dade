/*
 * Represents a LET ids BE predicate IN substitution construct. It holds the bound identifiers, the
 * predicate that defines them and the body substitution. Duplication, operation-call replacement,
 * assertion handling and simplification copy the identifiers and predicate and delegate to the
 * body. Substituting a name first renames any Let identifier that would capture a free name of the
 * inserted expression. Weakest preconditions come from converting the construct into a
 * local-variable substitution around a selection and asking that result.
 */
package bob.substitution;

import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.expression.TExprIdentificateur;
import bob.expression.TExpression;
import bob.predicat.TPredicat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

public class TSubDefinitionLocale extends TSubstitution {

    /**
     * Bound identifiers, read in order when printing, building the tree and computing free names.
     */
    private Vector<TExprIdentificateur> Let;
    /**
     * Predicate over the Let identifiers; after conversion it becomes the guard of the selection.
     */
    private TPredicat Be;
    private TSubstitution In;
/**
 * Constructor
 * @param le Vector<TExprIdentificateur>
 * @param p TPredicat
 * @param s TSubstitution
 */
    public TSubDefinitionLocale(Vector<TExprIdentificateur> le, TPredicat p, TSubstitution s) {
        // Sets the inherited Primitive flag to false, whereas TSubDevientEgal sets it to true.
        Primitive = false;
        Let = le;
        Be = p;
        In = s;
    }

    public Vector<TExprIdentificateur> DonnerLet() {

        return Let;
    }

    public TPredicat DonnerBe() {

        return Be;
    }

    public TSubstitution DonnerIn() {

        return In;
    }


    /**
     * Duplicates every Let identifier, the predicate and the body, so the copy holds its own Let
     * vector.
     */
    public TElementB Dupliquer() {
        Vector<TExprIdentificateur> tmp = new Vector<TExprIdentificateur>(1, 1);
        for (int i = 0; i < Let.size(); i++) {
            tmp.addElement((TExprIdentificateur) Let.elementAt(i).Dupliquer());
        }
        return new TSubDefinitionLocale(tmp, (TPredicat) Be.Dupliquer(), (TSubstitution) In.Dupliquer());
    }



   /**
    * Only the body has its operation calls replaced; the Let identifiers and the predicate are
    * copied unchanged.
    */
   public TSubstitution RemplacerAppelOp() {
       Vector<TExprIdentificateur> tmp = new Vector<TExprIdentificateur>(1, 1);
        for (int i = 0; i < Let.size(); i++) {
            tmp.addElement((TExprIdentificateur) Let.elementAt(i).Dupliquer());
        }
        return new TSubDefinitionLocale(tmp, (TPredicat) Be.Dupliquer(), In.RemplacerAppelOp());
    }






   /**
    * VarPrimees and PreviousPredicates go straight to the body; Let and Be are only duplicated.
    */
   public TSubstitution TraiterAssertSansRenommage(Vector<TExprIdentificateur> VarPrimees,
            Vector<TPredicat> PreviousPredicates) {
        Vector<TExprIdentificateur> tmp = new Vector<TExprIdentificateur>(1, 1);
        for (int i = 0; i < Let.size(); i++) {
            tmp.addElement((TExprIdentificateur) Let.elementAt(i).Dupliquer());
        }
        return new TSubDefinitionLocale(tmp, (TPredicat) Be.Dupliquer(),
                In.TraiterAssertSansRenommage(VarPrimees, PreviousPredicates));
    }





   /**
    * Simplifies only the body; Be is copied as it is, not simplified.
    */
   public TSubstitution Simplifier() {
        Vector<TExprIdentificateur> tmp = new Vector<TExprIdentificateur>(1, 1);
        for (int i = 0; i < Let.size(); i++) {
            tmp.addElement((TExprIdentificateur) Let.elementAt(i).Dupliquer());
        }
        return new TSubDefinitionLocale(tmp, (TPredicat) Be.Dupliquer(), In.Simplifier());
    }






    public boolean EstSubMachine() {

        return In.EstSubMachine();
    }


    /**
     * Merges the free names of Be and In and passes them, with Let as the first argument, to
     * Util.RetirerLesIds_1de2, since this construct binds the Let identifiers.
     */
    public Vector<TExprIdentificateur> ListeDesNomsLibres() {

        return Util.RetirerLesIds_1de2(Let, Util.FusionnerVecteurs(Be.ListeDesNomsLibres(), In.ListeDesNomsLibres()));
    }

    public TElementB Remplacer(TExprIdentificateur I, TExpression E) {

        TSubstitution S;
        TPredicat P;

        // S and P start as the originals and are reassigned as each rename and the final
        // replacement are applied.
        S = In;
        P = Be;

        Vector<TExprIdentificateur> let_tmp = new Vector<TExprIdentificateur>(1, 1);
        TExprIdentificateur id;

        if (!Util.ContientId(I, ListeDesNomsLibres())) {
            for (int i = 0; i < Let.size(); i++) {
                let_tmp.addElement((TExprIdentificateur) Let.elementAt(i).Dupliquer());
            }
            S = (TSubstitution) S.Dupliquer();
            P = (TPredicat) P.Dupliquer();
        } else {
            for (int i = 0; i < Let.size(); i++) {
                id = Let.elementAt(i);

                // A Let identifier that also occurs free in E is renamed before E is inserted. The
                // new name is chosen by Util.DonneNomNonLibre against E's free names, the Let
                // identifiers and the names of Be and In, so no name can be captured by the local
                // binding. The rename is applied to both Be and In.
                if (Util.ContientId(id, E.ListeDesNomsLibres())) {
                    id = Util.DonneNomNonLibre(id, Util.FusionnerVecteurs(E.ListeDesNomsLibres(),
                        Util.FusionnerVecteurs(Let, Util.FusionnerVecteurs(Be.ListeDesNomsLibres(), In.ListeDesNomsLibres()))));

                    S = (TSubstitution) S.Remplacer(Let.elementAt(i), id);
                    P = (TPredicat) P.Remplacer(Let.elementAt(i), id);
                }

                // The kept identifier is either the original Let element or its fresh replacement,
                // so positions stay aligned with Let.
                let_tmp.addElement(id);
            }

            S = (TSubstitution) S.Remplacer(I, E);
            P = (TPredicat) P.Remplacer(I, E);
        }

        return new TSubDefinitionLocale(let_tmp, P, S);
    }


    /**
     * Builds a local-variable substitution over copies of Let. Its body is a selection guarded by
     * a copy of Be, with the converted In as the second argument and null as the third.
     */
    public TSubstitution Convertir() {
        TSubSelection tmp = new TSubSelection((TPredicat) Be.Dupliquer(), In.Convertir(),
                null);

        return new TSubVariableLocale(Util.DupliquerListeExprId(Let), tmp);
    }


    /**
     * P is duplicated before it is handed to the converted substitution.
     */
    public TPredicat CalculerWP(TPredicat P) {

        TSubstitution S = Convertir();

        return S.CalculerWP((TPredicat) P.Dupliquer());
    }


    /**
     * Writes LET a, b BE, the predicate, IN, the body and END, with commas between identifiers but
     * none after the last.
     */
    public void Afficher(Writer sortie) throws IOException, FileNotFoundException {
        sortie.write("LET ");
        for (int i = 0; i < Let.size(); i++) {
            Let.elementAt(i).Afficher(sortie);

            if (i + 1 < Let.size()) {
                sortie.write(", ");
            }
        }

        sortie.write(" BE\n  ");
        Be.Afficher(sortie);

        sortie.write("\nIN\n  ");
        In.Afficher(sortie);

        sortie.write("END\n");
    }


    /**
     * Indented form: each keyword starts on a new line after decalage tabs, Be and In are printed
     * one level deeper, and no newline follows END.
     */
    public void Afficher(Writer sortie, int decalage) throws IOException, FileNotFoundException {
        sortie.write("\n");
        sortie.write(Util.Tabuler(decalage));
        sortie.write("LET ");
        for (int i = 0; i < Let.size(); i++) {
            Let.elementAt(i).Afficher(sortie);

            if (i + 1 < Let.size()) {
                sortie.write(", ");
            }
        }

        sortie.write(" BE\n");
        Be.Afficher(sortie, decalage + 1);
        sortie.write("\n");
        sortie.write(Util.Tabuler(decalage));
        sortie.write("IN");
        In.Afficher(sortie, decalage + 1);

        sortie.write("\n");
        sortie.write(Util.Tabuler(decalage));
        sortie.write("END");
    }


    /**
     * Builds a SubstitutionLet node with three children in order: a ListIdent node holding the Let
     * identifiers, an empty LetDefinitions node, and the body's tree. Be adds no node.
     */
    public Noeud ConstruireNoeud() {
        Noeud Nd, Fils;

        Nd = new Noeud();
        Nd.setNodeName("SubstitutionLet");

        /* On ajoute la liste des identificateurs de LET*/
        Fils = new Noeud();
        Fils.setNodeName("ListIdent");
        for (int i = 0; i < Let.size(); i++) {
            Fils.addChild(Let.elementAt(i).ConstruireNoeud());
        }
        Nd.addChild(Fils);

        /* Pour l'instant BE est vide....*/
        Fils = new Noeud();
        Fils.setNodeName("LetDefinitions");
        Nd.addChild(Fils);

        /* On ajoute la liste d'arbres correspond à IN */
        Nd.addChild(In.ConstruireNoeud());

        return Nd;
    }
}
