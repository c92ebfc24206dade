/*
 * Models the becomes-element-of substitution x, y :: S, holding the targets and the set
 * expression. Convertir expresses it through fresh after-names. It builds a TSubChoixNonBorne over
 * those names, guarded by their membership in S, whose body assigns them to the targets with
 * TSubDevientEgal, and then converts that choice further. The weakest precondition is taken from
 * the converted form. The other methods copy, substitute into, print or build a tree from the two
 * parts.
 */
package bob.substitution;

import bob.constantes.TOpEnsemble;
import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.expression.TExprIdentificateur;
import bob.expression.TExpression;
import bob.predicat.TPredEnsemble;
import bob.predicat.TPredicat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

public class TSubDevientEltDe extends TSubstitution {

    /**
     * Targets; printing and Convertir read element 0 unconditionally, so at least one is expected.
     */
    private Vector<TExprIdentificateur> Ident;
    private TExpression Expression;
/**
 * Constructor
 * @param i Vector<TExprIdentificateur>
 * @param e TExpression
 */
    public TSubDevientEltDe(Vector<TExprIdentificateur> i, TExpression e) {
        Primitive = false;
        Ident = i;
        Expression = e;
    }

    public Vector<TExprIdentificateur> DonnerIdent() {

        return Ident;
    }

    public TExpression DonnerExpress() {

        return Expression;
    }



    public TElementB Dupliquer() {
        Vector<TExprIdentificateur> tmp = new Vector<TExprIdentificateur>(1, 1);
        for (int i = 0; i < Ident.size(); i++) {
            tmp.addElement((TExprIdentificateur) Ident.elementAt(i).Dupliquer());
        }
        return new TSubDevientEltDe(tmp, (TExpression) Expression.Dupliquer());
    }




    /**
     * Free names of S merged with those of each target.
     */
    public Vector<TExprIdentificateur> ListeDesNomsLibres() {
        Vector<TExprIdentificateur> tmp;

        tmp = Expression.ListeDesNomsLibres();

        for (int i = 0; i < Ident.size(); i++) {
            tmp = Util.FusionnerVecteurs(tmp, Ident.elementAt(i).ListeDesNomsLibres());
        }

        return tmp;
    }

    public TElementB Remplacer(TExprIdentificateur I, TExpression E) {
        TExpression Expr = Expression;
        Vector<TExprIdentificateur> Ids = new Vector<TExprIdentificateur>(1, 1);


        if (Util.ContientId(I, Expression.ListeDesNomsLibres())) {
            Expr = (TExpression) Expression.Remplacer(I, E);
        } else {
            Expr = (TExpression) Expression.Dupliquer();
        }

        for (int i = 0; i < Ident.size(); i++) {
            if (Util.ContientId(I, Ident.elementAt(i).ListeDesNomsLibres())) {
                Ids.addElement((TExprIdentificateur) Ident.elementAt(i).Remplacer(I, E));
            } else {
                Ids.addElement((TExprIdentificateur) Ident.elementAt(i).Dupliquer());
            }

        }

        return new TSubDevientEltDe(Ids, Expr);
    }


public TSubstitution Convertir() {
  Vector<TExpression> LesExpressions;
  Vector<TExpression> LesPrimes1;
  Vector<TExprIdentificateur> LesPrimes;
  Vector<TExprIdentificateur> LesNoms;
  
  
  
  TSubChoixNonBorne Choix;
  
  LesPrimes1=new Vector<TExpression>(1,1);
  LesPrimes=new Vector<TExprIdentificateur>(1,1);
  
  // Names the fresh identifiers must avoid: the free names of S and the targets themselves.
  LesNoms=Util.FusionnerVecteurs(Expression.ListeDesNomsLibres(),Ident);
  
  // Each target x gets the candidate x_apres, which Util.DonneNomNonLibre changes if it clashes
  // with LesNoms or an earlier fresh name. For x, y :: S with no clash, this gives x_apres and
  // y_apres.
  TExprIdentificateur id = new TExprIdentificateur(Ident.elementAt(0).DonnerNom()+"_apres");
  id = Util.DonneNomNonLibre(id, Util.FusionnerVecteurs(LesPrimes, LesNoms));
  
  LesPrimes.addElement(id);
  
  
  for(int i=1;i<Ident.size();i++)
  { 
  	id = new TExprIdentificateur(Ident.elementAt(i).DonnerNom()+"_apres");
    id = Util.DonneNomNonLibre(id, Util.FusionnerVecteurs(LesPrimes, LesNoms));
  	
  	LesPrimes.addElement(id);
  }

  // Separate copies of the fresh names are used in the predicate and the assignment, while the
  // vector LesPrimes itself serves as the choice's bound names.
  for(int i=0;i<LesPrimes.size();i++)
  { LesPrimes1.addElement((TExpression)LesPrimes.elementAt(i).Dupliquer());
  }
  
  LesExpressions=new Vector<TExpression>(1,1);
  
  for(int i=0;i<Ident.size();i++)
  { LesExpressions.addElement((TExpression)Ident.elementAt(i).Dupliquer());
  }
  
  
  // Assigns each target, by position, the fresh name made from it.
  TSubDevientEgal D = new TSubDevientEgal(LesExpressions,LesPrimes1);
    
  // The membership of the fresh names in a copy of S guards the choice, and the result is
  // converted again before it is returned.
  Choix = new TSubChoixNonBorne(LesPrimes,new TPredEnsemble(TOpEnsemble.APPARTIENT, LesPrimes1,(TExpression)Expression.Dupliquer()),D);
    
  
  

  return Choix.Convertir();
}


    /**
     * Computes on the converted form, using a copy of P.
     */
    public TPredicat CalculerWP(TPredicat P) {
        return Convertir().CalculerWP((TPredicat) P.Dupliquer());
    }


    /**
     * Writes x,y :: S with no space after commas, then a newline; the indented form below omits
     * the newline.
     */
    public void Afficher(Writer sortie) throws IOException, FileNotFoundException {
        Ident.elementAt(0).Afficher(sortie);
        for (int i = 1; i < Ident.size(); i++) {
            sortie.write(",");
            Ident.elementAt(i).Afficher(sortie);
        }
        sortie.write(" :: ");
        Expression.Afficher(sortie);
        sortie.write("\n");
    }

    public void Afficher(Writer sortie, int decalage) throws IOException, FileNotFoundException {
        sortie.write("\n");
        sortie.write(Util.Tabuler(decalage));
        Ident.elementAt(0).Afficher(sortie);
        for (int i = 1; i < Ident.size(); i++) {
            sortie.write(",");
            Ident.elementAt(i).Afficher(sortie);
        }
        sortie.write(" :: ");
        Expression.Afficher(sortie);
    }

    /**
     * SubstitutionSetIn node: an Identifiers child holding the targets, followed by the tree of S.
     */
    public Noeud ConstruireNoeud() {
        Noeud Nd, Fils;

        Nd = new Noeud();
        Nd.setNodeName("SubstitutionSetIn");

        /* On ajoute la liste des identificateurs del'ensemble */
        Fils = new Noeud();
        Fils.setNodeName("Identifiers");
        for (int i = 0; i < Ident.size(); i++) {
            Fils.addChild(Ident.elementAt(i).ConstruireNoeud());
        }
        Nd.addChild(Fils);

        /* On ajoute la liste des d'arbres correspondant à l'ensemble*/
        Nd.addChild(Expression.ConstruireNoeud());

        return Nd;

    }
}
