/*
 * Models skip, the substitution that changes nothing. It has no free names, and renaming and
 * conversion both return a new copy. Its weakest precondition is a copy of the post-condition
 * itself.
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

public class TSubIdentite extends TSubstitution {

  public TSubIdentite() {
    super();
    this.Primitive=true;
  }

  public TElementB Dupliquer() {
    return new TSubIdentite();
  }

  public Vector<TExprIdentificateur> ListeDesNomsLibres() {
    return new Vector<TExprIdentificateur>(1,1);
  }

  public TElementB Remplacer(TExprIdentificateur NomFormelId, TExpression NomEff) {
    return this.Dupliquer();
  }

  public TSubstitution Convertir() {
    return (TSubstitution)(this.Dupliquer());
   }

  /**
   * wp(skip, P) is P; a copy is returned so the result shares no nodes with Post.
   */
  public TPredicat CalculerWP(TPredicat Post) {
    return (TPredicat)(Post.Dupliquer());
  }

  public void Afficher(Writer Sortie)
  throws IOException,FileNotFoundException
  {
    Sortie.write("skip\n");
  }

  public void Afficher(Writer Sortie, int Identation)
  throws IOException,FileNotFoundException
  {
    Sortie.write("\n");
    Sortie.write(Util.Tabuler(Identation));
    // Unlike the plain form, the indented form writes no trailing newline.
    Sortie.write("skip");
  }

  public Noeud ConstruireNoeud() {
    Noeud Temp = new Noeud();
    Temp.setNodeName("SubstitutionSkip",null);
    return Temp;
  }
}/* fin classe TSubIdentite */
