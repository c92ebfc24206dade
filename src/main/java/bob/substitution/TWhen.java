/*
 * Represents one WHEN branch, made of a predicate and a body, or an ELSE branch when the predicate
 * is null. Each operation treats the predicate as optional, copying or replacing it only when
 * present, and applies the same operation to the body. Every transforming method builds a new
 * TWhen instead of changing this one.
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

public class TWhen extends TSubstitution
  {
  /**
   * Null marks an ELSE branch; display and tree building test it to choose between the WHEN and
   * ELSE forms.
   */
  private TPredicat  When;
  private TSubstitution   Then;


  public TWhen(TPredicat p, TSubstitution s)
    {
    // Primitive is not set here, so it keeps the false value set by the base constructor.
    When=p;
    Then=s;
    }

  public TPredicat DonnerPredicat()
    {
    return(When);
    }

  public TSubstitution DonnerThen()
    {
    return(Then);
    }



  public TElementB Dupliquer()
    {
    if (When != null)
      return(new TWhen((TPredicat) When.Dupliquer(),
                 (TSubstitution) Then.Dupliquer()));
    else

      return(new TWhen(null, (TSubstitution) Then.Dupliquer()));
    }


  public TSubstitution RemplacerAppelOp()
    {
    if (When != null)
      return(new TWhen(
          (TPredicat) When.Dupliquer(), Then.RemplacerAppelOp()));
                                else
      return(new TWhen(
               null, Then.RemplacerAppelOp()));
    }

  public TSubstitution TraiterAssertSansRenommage(
              Vector<TExprIdentificateur> A, Vector<TPredicat> B )
    {
    if (When != null)
      return(new TWhen(
              (TPredicat) When.Dupliquer(),
              Then.TraiterAssertSansRenommage(A, B)));
    else
      return(new TWhen(null,
              Then.TraiterAssertSansRenommage(A, B)));
    }


  public TSubstitution Simplifier()
    {
    if (When != null)
      return(new TWhen(
              (TPredicat) When.Dupliquer(), Then.Simplifier()));
                                else
      return(new TWhen(
              null, Then.Simplifier()));
    }


  public boolean EstSubMachine()
    {
    // Machine status depends only on the body.
    return(Then.EstSubMachine());
    }

  public Vector<TExprIdentificateur> ListeDesNomsLibres()
    {
    // The predicate's free names are merged in only when a predicate exists.
    if (When != null)
      return(Util.FusionnerVecteurs(
              Then.ListeDesNomsLibres(), When.ListeDesNomsLibres()));
    else
      return(Then.ListeDesNomsLibres());
    }


  public TElementB Remplacer(TExprIdentificateur x, TExpression e)
    {
    TPredicat P;
    TSubstitution  S;

    P = When;
    S = Then;
    // A null predicate stays null in the result. Otherwise the predicate and the body are each
    // rewritten only if x is free in them, and copied if not.
    if (When != null)
      if (Util.ContientId(x, When.ListeDesNomsLibres()))
        P = (TPredicat) When.Remplacer(x, e);
        else
        P = (TPredicat) When.Dupliquer();
    if (Util.ContientId(x, Then.ListeDesNomsLibres()))
      S = (TSubstitution) Then.Remplacer(x, e);
    else
      S = (TSubstitution) Then.Dupliquer();
    return(new TWhen(P, S));
    }



  public void Afficher(Writer f) throws IOException, FileNotFoundException
    {
    if (When != null)
      {
       f.write("WHEN ");
       When.Afficher(f);
       f.write(" THEN\n  ");
       }
    else
      f.write("ELSE\n  ");

    Then.Afficher(f);
    }


  public void Afficher(Writer f, int tab) throws IOException, FileNotFoundException
    {
    // Each branch starts on a new line at the given indentation, and the body is printed one level
    // deeper.
    if (When != null)
      {
       f.write("\n");
       f.write(Util.Tabuler(tab));
       f.write("WHEN ");
       When.Afficher(f);
       f.write(" THEN");
       }
    else
    {
      f.write("\n");
      f.write(Util.Tabuler(tab));
      f.write("ELSE");
    }

    Then.Afficher(f, tab+1);
    }

  public Noeud ConstruireNoeud()
    {
    Noeud node=null;
    Noeud node2;

    node=new Noeud();
    // A WHEN branch gives a node named When with the predicate's node and a Then child; an ELSE
    // branch gives a node holding only an Else child with the body's node.
    if (When!=null)
      {
       node.setNodeName("When");
       node.addChild(When.ConstruireNoeud());
       node2=new Noeud();
       node2.setNodeName("Then");
       node2.addChild(Then.ConstruireNoeud());
       node.addChild(node2);
       } else {
       node2=new Noeud();
       node2.setNodeName("Else");
       node2.addChild(Then.ConstruireNoeud());
       node.addChild(node2);
    }
    return node;
  }

}
