/*
 * Represents one branch of a B CASE substitution: a list of terms together with the substitution
 * chosen for them, or an ELSE branch when the term list is null. Each transformation builds a new
 * TCase from copied terms and the transformed Then, leaving the receiver as it was. An ELSE branch
 * keeps its null term list through every rebuild. Output takes two forms: B text through Afficher,
 * and a parser Noeud tree through ConstruireNoeud, with EitherOr and Else nodes for the two kinds
 * of branch.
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
  *  Classe-mere  <Case> du langage B
  */

public class TCase extends TSubstitution
{
  // Attributs

  private Vector<TExpression>     Terme;
  /**
   * Must be non-null, because every method here dereferences it without a check.
   */
  private TSubstitution           Then;

  // Accesseurs

  public Vector<TExpression>   DonnerTerme() {return Terme;}

  public TSubstitution         DonnerThen() {return Then;}

    // Construction

  public TCase(Vector<TExpression> Terme, TSubstitution Then)
  {
    this.Terme = Terme;
    this.Then  = Then;
  }

 // Traitement

  public TElementB Dupliquer()
  {
    if (this.Terme != null)
      {
        Vector<TExpression> T = new Vector<TExpression>(1,1);

        for (int i=0; i<Terme.size(); i++)
          T.addElement((TExpression) Terme.elementAt(i).Dupliquer());

        return new TCase(T,(TSubstitution) Then.Dupliquer());
      }
    else
      return new TCase(null,(TSubstitution) Then.Dupliquer());
  }

  public TSubstitution RemplacerAppelOp()
  {
    if (this.Terme != null)
      {
        // The terms are copied unchanged; only Then goes through the transformation, as in the
        // next two methods.
        Vector<TExpression> T = new Vector<TExpression>(1,1);

        for (int i=0; i<Terme.size(); i++)
          T.addElement((TExpression) Terme.elementAt(i).Dupliquer());

        return new TCase(T,Then.RemplacerAppelOp());
      }
    else
      return new TCase(null,Then.RemplacerAppelOp());
  }

  public TSubstitution TraiterAssertSansRenommage(Vector<TExprIdentificateur> L, Vector<TPredicat> H)
  {
    if ( Terme!=null )
      {
        Vector<TExpression> T = new Vector<TExpression>(1,1);

        for (int i=0; i<Terme.size(); i++)
          T.addElement( (TExpression) Terme.elementAt(i).Dupliquer() );

        return new TCase( T,Then.TraiterAssertSansRenommage(L,H) );
      }
    else
      return new TCase( null,Then.TraiterAssertSansRenommage(L,H) );
  }

  public TSubstitution Simplifier()
  {
     if ( Terme!=null )
      {
        Vector<TExpression> T = new Vector<TExpression>(1,1);

        for (int i=0; i<Terme.size(); i++)
          T.addElement( (TExpression) Terme.elementAt(i).Dupliquer() );

        return new TCase( T,Then.Simplifier() );
      }
    else
      return new TCase( null,Then.Simplifier() );
  }

  public boolean EstSubMachine()
  {
    // A branch counts as a machine substitution exactly when its Then does; the terms play no
    // part.
    return Then.EstSubMachine() ;
  }

  public Vector<TExprIdentificateur> ListeDesNomsLibres()
  {
    if (this.Terme != null)
      {
        // The result is seeded from the first term, so a non-null term list must hold at least one
        // term, or elementAt(0) throws.
        Vector<TExprIdentificateur> res = Terme.elementAt(0).ListeDesNomsLibres();

        for (int i=1; i<Terme.size(); i++)
	  res = Util.FusionnerVecteurs(Terme.elementAt(i).ListeDesNomsLibres(),res);
            
        // The names of Then are merged last, after those of all the terms.
        return Util.FusionnerVecteurs(Then.ListeDesNomsLibres(),res);
      }
    else
      return Then.ListeDesNomsLibres();
  }

  public TElementB Remplacer(TExprIdentificateur id, TExpression Expr)
  {
    // An ELSE branch keeps its null term list.
    Vector<TExpression> terme = (Terme == null) ? null : new Vector<TExpression>(1,1);
    TSubstitution       subst = this.Then;

    if (Terme!=null)
      for (int i=0; i<Terme.size(); i++) {
        // Only terms where id occurs free are rewritten; the others are copied through Dupliquer.
        if ( Util.ContientId(id, Terme.elementAt(i).ListeDesNomsLibres()) ) {
            terme.addElement( (TExpression) Terme.elementAt(i).Remplacer(id, Expr) );
        } else
            terme.addElement( (TExpression)   Terme.elementAt(i).Dupliquer() );
      }

    // Then gets the same treatment: it is rewritten if id occurs free in it, and duplicated
    // otherwise.
    if ( Util.ContientId(id, Then.ListeDesNomsLibres()) ) {
        subst = (TSubstitution) Then.Remplacer(id, Expr);
    } else
        subst = (TSubstitution)   Then.Dupliquer();        

    return new TCase( terme, subst );
  }

  public void Afficher(Writer Sortie) throws IOException, FileNotFoundException
  {
    if (Terme!=null)
      {
        for (int i=0; i<Terme.size(); i++)
          {
            Terme.elementAt(i).Afficher(Sortie);
            // The comma goes only between terms, giving for example "1, 2 THEN".
            if ((i+1) != Terme.size())
              Sortie.write(", ");
          }
        // In the untabbed form, the substitution starts on the next line after two spaces.
        Sortie.write(" THEN\n  ");
      }
    else
       Sortie.write("ELSE\n  ");

    Then.Afficher(Sortie);
  }

  public void Afficher(Writer Sortie, int tab) throws IOException, FileNotFoundException
  {
    if (Terme!=null)
      {
        for (int i=0; i<Terme.size(); i++)
          {
            Terme.elementAt(i).Afficher(Sortie);
            if ((i+1) != Terme.size())
              Sortie.write(", ");
          }
        // THEN stays on the line of the terms, and Then is printed at tab+1; only ELSE starts a
        // new indented line.
        Sortie.write(" THEN");
      }
    else {
        Sortie.write("\n");
        Sortie.write( Util.Tabuler(tab) );
        Sortie.write("ELSE");
    }

    Then.Afficher(Sortie,tab+1);
  }

 
 /**
  * construit le noeud case en faisant appel a la construction des fils
  */
  public Noeud ConstruireNoeud()
  {
    Noeud Case = new Noeud();

    if (Terme != null)
    {
      Case.setNodeName( "EitherOr");
      
      // This local Terme shadows the field, which is why the loop uses this.Terme.
      Noeud Terme = new Noeud();
      
      Terme.setNodeName( "ListTermes");
      
      for ( int i = 0; i < this.Terme.size(); i++ )
        Terme.addChild( this.Terme.elementAt( i ).ConstruireNoeud() );
      
      Case.addChild( Terme);
      Case.addChild( Then.ConstruireNoeud() );
    }
    else
    {
     // An ELSE branch has a single child, the Then node, with no term list node.
     Case.setNodeName( "Else" );
      Case.addChild( Then.ConstruireNoeud() );
    }
    return Case;
  }
}
