/*
 * Models PRE P THEN S END, a body S guarded by the precondition P. Each operation handles P and
 * then recurses into S, building a new object instead of changing this one. Simplification merges
 * a PRE found directly inside the body into one conjunction. Conversion drops a precondition that
 * simplifies to the true constant. The weakest precondition is P and the body's weakest
 * precondition.
 */
package bob.substitution;

import bob.constantes.TOpLogique;
import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.expression.TExprIdentificateur;
import bob.expression.TExpression;
import bob.predicat.TPredConst;
import bob.predicat.TPredLogique;
import bob.predicat.TPredParenthese;
import bob.predicat.TPredicat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

public class TSubPrecondition extends TSubstitution {

  private TPredicat Pre;
  private TSubstitution Then;

  public TSubPrecondition(TPredicat Pre, TSubstitution Then) {
    super();
    this.Primitive = true;
    this.Pre = Pre;
    this.Then = Then;
  }

  public TPredicat DonnerPre() {
    return (this.Pre);
  }

  public TSubstitution DonnerThen() {
    return (this.Then);
  }

  public TElementB Dupliquer() {
    return new TSubPrecondition((TPredicat)Pre.Dupliquer(),
				(TSubstitution)Then.Dupliquer());
  }

  /**
   * Only the body is rewritten; the precondition is copied as is, here and in
   * TraiterAssertSansRenommage.
   */
  public TSubstitution RemplacerAppelOp() {
    return new TSubPrecondition((TPredicat)Pre.Dupliquer(),
				Then.RemplacerAppelOp());
  }
  public TSubstitution TraiterAssertSansRenommage (Vector<TExprIdentificateur> V1, Vector<TPredicat> V2) {
    return new TSubPrecondition((TPredicat)Pre.Dupliquer(),
				Then.TraiterAssertSansRenommage(V1,V2));
  }

  public TSubstitution Simplifier() { 
    // The body is simplified first, so a PRE nested inside it has already been merged when it is
    // inspected here. Example: PRE a THEN PRE b THEN S END END becomes PRE a & b THEN S END, and
    // the conjunction is simplified again.
    TSubstitution T = Then.Simplifier();
    TPredicat PreSimp = Pre.Simplifier();
    if (T instanceof TSubPrecondition) {
      TPredicat Temp = (new TPredLogique(TOpLogique.ET, PreSimp,
					 ((TSubPrecondition)T).DonnerPre())).Simplifier();
      return (new TSubPrecondition(Temp,((TSubPrecondition)T).DonnerThen()));
    }
    else
      return (new TSubPrecondition(PreSimp,T));
  }

  public boolean EstSubMachine() { 
    return( this.Then.EstSubMachine());
  }

  public Vector<TExprIdentificateur> ListeDesNomsLibres() {
    return (Util.FusionnerVecteurs(Then.ListeDesNomsLibres(), this.Pre.ListeDesNomsLibres()));
  }

  public TElementB Remplacer(TExprIdentificateur NomFormelId, TExpression NomEff) {
    TPredicat RPre; TSubstitution RT;

    // Each part is renamed only when the formal name is free in it, otherwise deep-copied.
    if (Util.ContientId(NomFormelId, this.Pre.ListeDesNomsLibres()))
      RPre = (TPredicat)this.Pre.Remplacer(NomFormelId, NomEff);
    else
      RPre = (TPredicat)this.Pre.Dupliquer();

    if (Util.ContientId(NomFormelId, this.Then.ListeDesNomsLibres()))
      RT = (TSubstitution)this.Then.Remplacer(NomFormelId, NomEff);
    else
      RT = (TSubstitution)this.Then.Dupliquer();

    return (new TSubPrecondition(RPre, RT));
  }

  public TSubstitution Convertir() {
    TPredicat Generated = (this.Pre).Simplifier();

    // The comparison is by reference with the shared VRAI constant, so only that instance counts
    // as true. In that case the PRE disappears and only the converted body is returned.
    if (Generated instanceof TPredConst && (TPredConst)Generated == TPredConst.VRAI)
      return (this.Then.Convertir());
    
    return new TSubPrecondition(Generated, this.Then.Convertir());
  }

  public TPredicat CalculerWP(TPredicat Post) {

    // Both operands are wrapped in parentheses so the conjunction keeps its grouping when printed,
    // and the whole result is then simplified.
    return (new TPredLogique(TOpLogique.ET, 
			     new TPredParenthese((TPredicat)(this.Pre.Dupliquer())),
			     new TPredParenthese(this.Then.CalculerWP(Post) ))).Simplifier();
  }

  public void Afficher(Writer Sortie)
  throws IOException,FileNotFoundException
  {
    Sortie.write("PRE ");
    Pre.Afficher(Sortie);
    Sortie.write(" THEN\n  ");
    Then.Afficher(Sortie);
    Sortie.write("END\n");
  }

  public void Afficher(Writer Sortie, int Identation)
  throws IOException,FileNotFoundException
  {
    // Each keyword goes on its own line at the given indentation, with the predicate and the body
    // one level deeper.
    Sortie.write("\n");
    Sortie.write(Util.Tabuler(Identation));
    Sortie.write("PRE\n");
    Pre.Afficher(Sortie, Identation+1);
    Sortie.write("\n");
    Sortie.write(Util.Tabuler(Identation));
    Sortie.write("THEN");
    Then.Afficher(Sortie, Identation+1);
    Sortie.write("\n");
    Sortie.write(Util.Tabuler(Identation));
    Sortie.write("END");
  }

  public Noeud ConstruireNoeud() {
    Noeud Temp = new Noeud();

    Temp.setNodeName("SubstitutionPrecondition");
    Temp.addChild(Pre.ConstruireNoeud());
    Temp.addChild(Then.ConstruireNoeud());

    return Temp;
  }


}/* fin classe TSubPrecondition */
