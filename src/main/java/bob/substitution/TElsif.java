/*
 * Represents an ELSIF branch of a B IF substitution, or its final ELSE branch when the predicate
 * is null, together with the substitution it guards. Most transformations build a new branch from
 * a duplicated predicate and the transformed Then. Simplifier also lifts a precondition out of the
 * simplified Then. Convertir rewrites a guarded branch into an ELSE that holds a TSubCondition,
 * whose alternative is the following branch. Output is produced as B text by Afficher or as a
 * parser Noeud tree by ConstruireNoeud.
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

/**
  * Classe-mere <ELSIF> du langage B
  */

public class TElsif extends TSubstitution {
    // Attributs

    private TPredicat   Predicat;
    /**
     * Must be non-null, because every method dereferences it; a null Predicat instead marks the
     * ELSE branch.
     */
    private TSubstitution  Then;

    // Accesseurs

    public TPredicat DonnerPredicat() {
        return Predicat;
    }

    public TSubstitution DonnerThen() {
        return Then;
    }

    // Construction

  public TElsif(TPredicat Pred, TSubstitution Then)
  {
      this.Predicat = Pred;
      this.Then = Then;
  }

  //
  // Traitement
  //

  public TElementB Dupliquer()
  {
    if (this.Predicat!=null)
      return new TElsif((TPredicat) Predicat.Dupliquer(),(TSubstitution) Then.Dupliquer());
    else
      return new TElsif(null,(TSubstitution) Then.Dupliquer());
  }

  public TSubstitution RemplacerAppelOp()
  {
    if (this.Predicat!=null) 
      return new TElsif((TPredicat) Predicat.Dupliquer(),Then.RemplacerAppelOp());
    else
      return new TElsif(null,Then.RemplacerAppelOp());
  }

  public TSubstitution TraiterAssertSansRenommage(Vector<TExprIdentificateur> L, Vector<TPredicat> H)
  {
    if (this.Predicat!=null) 
      return new TElsif((TPredicat) Predicat.Dupliquer(), Then.TraiterAssertSansRenommage(L,H) );
    else
      return new TElsif(null, Then.TraiterAssertSansRenommage(L,H) );
  }

  public TSubstitution Simplifier()
  {
     TSubstitution res;
     TPredicat     pre;
     TSubstitution subst;
    
     pre = null;
     res = null;
     // Then is simplified first, so that a precondition the simplification produces can be found
     // at its top.
     subst = Then.Simplifier();
     
     // If the simplified Then is PRE p THEN s END, the branch is rebuilt around s, and p is
     // wrapped around the whole branch afterwards; ELSIF c THEN PRE p THEN s END thus becomes PRE
     // p THEN ELSIF c THEN s END.
     if (subst instanceof TSubPrecondition)
     {
             pre = ((TSubPrecondition)subst).DonnerPre();
             subst = ((TSubPrecondition) subst).DonnerThen();
         
         if (Predicat!=null)
            res = (TSubstitution) new TElsif((TPredicat) Predicat.Dupliquer(), subst);
         else
            res = (TSubstitution) new TElsif(null, subst);

     } else
     {
       if (Predicat!=null)
          res = (TSubstitution) new TElsif((TPredicat) Predicat.Dupliquer(), subst);
       else
          res = (TSubstitution) new TElsif(null, subst);
     }
     // pre stays null unless a precondition was lifted out, in which case the bare branch is
     // returned.
     if( pre!=null )
        res = new TSubPrecondition( pre, res );
     return res;
  }

  public boolean EstSubMachine()
  {
    return Then.EstSubMachine() ;                        
  }

  public Vector<TExprIdentificateur> ListeDesNomsLibres()
  {
    // The names of Then come first, then those of the predicate; an ELSE branch contributes only
    // the names of Then.
    if (this.Predicat!=null)
       return Util.FusionnerVecteurs(Then.ListeDesNomsLibres(),Predicat.ListeDesNomsLibres());
    else
       return Then.ListeDesNomsLibres();
  }

  public TElementB Remplacer(TExprIdentificateur id, TExpression Expr)
  {
    TPredicat pr   = this.Predicat;
    TSubstitution  subst = this.Then;

    // pr starts from the field, so an ELSE branch keeps its null predicate; otherwise the
    // predicate is rewritten only where id occurs free in it.
    if (this.Predicat!=null)
      if (Util.ContientId(id,Predicat.ListeDesNomsLibres()))
        pr =  (TPredicat) Predicat.Remplacer(id,Expr);
      else
        pr =  (TPredicat) Predicat.Dupliquer();

    if (Util.ContientId(id,Then.ListeDesNomsLibres()))
      subst =  (TSubstitution) Then.Remplacer(id,Expr);
    else
      subst =  (TSubstitution)   Then.Dupliquer();
 
    return new TElsif(pr,subst);                     
  }

    /**
      * <code> Convertir </code> transforme un ElsIf garde en un Else
      * contenant une substitution "SubCondition", dont la branche
      * alternative est le Elsif passe en parametre.
      */

    public TElsif Convertir(TElsif SubDeReduction) {
        TSubCondition   Condition;
        Vector<TElsif>  ListeElsifs;

        // Only a guarded branch changes shape; an ELSE branch just has its Then converted.
        if (this.Predicat!=null) {
            ListeElsifs = new Vector<TElsif>(1); //un seul dans le Vector
            if (SubDeReduction!=null) {
                // The following branch is duplicated and becomes the single alternative of the new
                // condition.
                ListeElsifs.addElement((TElsif) SubDeReduction.Dupliquer());
                Condition = new TSubCondition((TPredicat) Predicat.Dupliquer(), Then.Convertir(), ListeElsifs);
            } else { // sans suite, la branche alternative est la substitution identite
                // With no following branch, the alternative is an ELSE over the identity
                // substitution, so a false predicate leaves the state unchanged.
                ListeElsifs.addElement( new TElsif(null, (TSubstitution) new TSubIdentite()) ); 
                Condition = new TSubCondition((TPredicat) Predicat.Dupliquer(), Then.Convertir(), ListeElsifs);
            } 
            // Both cases return an ELSE branch that wraps the new condition.
            return new TElsif(null, Condition);
        } else
            return new TElsif(null, Then.Convertir());
    }


  public void Afficher( Writer Sortie ) throws IOException, FileNotFoundException
  {
    if (this.Predicat!=null)
      {
        Sortie.write("ELSIF ");
        Predicat.Afficher(Sortie);
        Sortie.write(" THEN\n  ");
      }
    else
       Sortie.write("ELSE\n  ");

    Then.Afficher(Sortie);
  }

  public void Afficher( Writer Sortie, int tab ) throws IOException, FileNotFoundException
  {
    if (this.Predicat!=null)
      {
        Sortie.write("\n");
        Sortie.write( Util.Tabuler(tab) );
        // The tabbed form puts ELSIF, the predicate at tab+1 and THEN on separate lines, each
        // indented to tab.
        Sortie.write("ELSIF\n");
        Predicat.Afficher(Sortie,tab+1);
        Sortie.write("\n");
        Sortie.write( Util.Tabuler(tab) );
        Sortie.write("THEN");
      }
    else {
        Sortie.write("\n");
        Sortie.write( Util.Tabuler(tab) );
        Sortie.write("ELSE");
    }

    Then.Afficher(Sortie,tab+1);
  }

 /**
  * construit le noeud "Elsif" en faisant appel a la construction des fils
  */
  public Noeud ConstruireNoeud()
  {
    Noeud Elsif = new Noeud();
    
    if (Predicat != null)
    {
        Elsif.setNodeName( "ElseIf");
      
        Elsif.addChild( Predicat.ConstruireNoeud() );
        
        // This local Then shadows the field, so the child needs this.Then; the guarded
        // substitution sits under a Then wrapper node, while an ELSE branch attaches it directly.
        Noeud Then = new Noeud();
        
        Then.setNodeName( "Then");
        
        Then.addChild( this.Then.ConstruireNoeud() );
        
        Elsif.addChild( Then);
    }
    else
    {
     Elsif.setNodeName( "Else" );
     Elsif.addChild( Then.ConstruireNoeud() );
    }
    return Elsif;
  }
}
