package bob.expression;

import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.predicat.TPredConst;
import bob.predicat.TPredParenthese;
import bob.predicat.TPredicat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
  * <b>{@link bob.expression.TExprBoolPred TExprBoolPred}</b> représente une expression B constituée d'un booléen correspondant à un prédicat.
	* <p>
  * Voici sa traduction :
  *<pre>
 	* TExpression ::= TExprBoolPred.
	*
	* TExprBoolPred ::= &quot;bool&quot; &quot;(&quot; TPredicat &quot;)&quot;.
	*</pre>
	* </p><p>
  * Liste des <b>opérateurs</b> ou <b>constructions</b> B <i>utilisés</i> par cette classe :
  *
	* <ul>
	* <li>cas particulier du <b><code>bool</code></b> où son paramètre est un prédicat</li>
	* </ul>
	* </p><p>
  * La grammaire complète de cette représentation du B est précisée dans le
  * <b>fichier BNF</b> fourni au début de la documentation.
  *
	**/
public class TExprBoolPred extends TExpression {
	private TPredicat Predicat;

	/**
		*	Constructeur d'un booléen comme prédicat.
		*
		*
		*	@param _pred : {@link bob.predicat.TPredicat Prédicat} à {@link #TExprBoolPred(TPredicat) initialiser}.
		*/
		public TExprBoolPred(TPredicat _pred) {
			// The predicate is held by reference. Dupliquer is the step that copies it.
			Predicat = _pred;
		}

		/**
		{@inheritDoc}
		**/
		public TElementB Dupliquer() {
			return new TExprBoolPred((TPredicat)Predicat.Dupliquer());
		}

		/**
		* Retourne le prédicat contenu dans l'élément.
		*
		* @return {@link bob.predicat.TPredicat Prédicat} contenu dans l'élément.
		*/
		public TPredicat DonnerPredicat() {
			return Predicat;
		}

		/**
		{@inheritDoc}
		**/
		public TExpression Simplifier() {
			// The constants are compared by identity with TPredConst.VRAI and FAUX. bool(...)
			// folds to a literal only when Simplifier returns those shared instances. Outer
			// parentheses are dropped because bool( ) already brackets the predicate.
			TPredicat p_aux = Predicat.Simplifier();
			if (p_aux instanceof TPredParenthese)
				return new TExprBoolPred((TPredicat)((TPredParenthese)p_aux).DonnerPredicat().Dupliquer());

			else if (p_aux == TPredConst.VRAI)
				return new TExprBoolLitt(true);

			else if (p_aux == TPredConst.FAUX)
				return new TExprBoolLitt(false);
			else
				return new TExprBoolPred(p_aux);
		}

		/**
		{@inheritDoc}
		**/
		public boolean EstSyntaxEgal(TExpression _expr) {
			if (_expr instanceof TExprBoolPred)
				return Predicat.EstSyntaxEgal(((TExprBoolPred)_expr).DonnerPredicat());
			return false;
		}

		/**
		{@inheritDoc}
		**/
		public Vector<TExprIdentificateur> ListeDesNomsLibres() {
			return Predicat.ListeDesNomsLibres();
		}

		/**
		* {@inheritDoc}
		**/
		public TElementB Remplacer(TExprIdentificateur _nom, TExpression _valeur) {
			// The predicate is rebuilt only when the name is free in it. Otherwise the result is a
			// plain copy.
			if (Util.ContientId(_nom, Predicat.ListeDesNomsLibres())) {
				return new TExprBoolPred((TPredicat)Predicat.Remplacer(_nom,_valeur));
			} else {
				return new TExprBoolPred((TPredicat)Predicat.Dupliquer());
			}
		}

		/**
		{@inheritDoc}
		**/
		public void Afficher(Writer out) throws IOException, FileNotFoundException {
			out.write("bool(");
			Predicat.Afficher(out);
			out.write(")");
		}

		/**
		{@inheritDoc}
		**/
		public Noeud ConstruireNoeud() {

			Noeud noeud = new Noeud();
			// The node has exactly one child, which is the predicate's tree.
			noeud.setNodeName("PredicateExpression");
			noeud.addChild(Predicat.ConstruireNoeud());

			return noeud;
		}
}
