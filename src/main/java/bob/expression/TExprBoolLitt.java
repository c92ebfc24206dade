package bob.expression;

import bob.elementB.TElementB;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
  * <b>{@link bob.expression.TExprBoolLitt TExprBoolLitt}</b> représente une expression B constituée d'un booléen littéral.
  *
	* Voici sa traduction :
	*<pre>
  * TExpression = TExprBoolLitt.
	*
  * TExprBoolLitt = &quot;TRUE&quot; | &quot;FALSE&quot;.
	*</pre>
  * Liste des <b>opérateurs</b> ou <b>constructions</b> B <i>utilisés</i> par cette classe :
  * <ul>
  * <li>la notion de <i>booléen</i> se traduit textuellement en B : <b><code>{TRUE, FALSE}</code></b>.</li>
  * </ul>
  * La grammaire complète de cette représentation du B est précisée dans le
  * <b>fichier BNF</b> fourni au début de la documentation.
  *
  */
public class TExprBoolLitt extends TExpression {
	/**
	 * The value is fixed at construction. That is why Remplacer can simply return a copy, and why
	 * ListeDesNomsLibres reports no free names as null.
	 */
	private boolean Valeur;

	/**
		* Constructeur d'un booléen.
		*
		*	@param _valeur  : booléen à {@link #TExprBoolLitt(boolean) initialiser}.
		*/
		public TExprBoolLitt(boolean _valeur) {
			Valeur = _valeur;
		}

		/**
		{@inheritDoc}
		**/
		public TElementB Dupliquer() {
			return new TExprBoolLitt(Valeur);
		}

		/**
		* Retourne le booléen contenu par l'élément.
		*
		* @return  <code>boolean</code> contenu par l'élément.
		*/
		public boolean DonnerValeur() {
			return Valeur;
		}

		/**
		{@inheritDoc}
		**/
		public boolean EstSyntaxEgal(TExpression _expr) {
			if (_expr instanceof TExprBoolLitt) {
				// Only another boolean literal with the same value is equal. An expression that
				// merely evaluates to the same boolean is not.
				return (Valeur == ((TExprBoolLitt)_expr).DonnerValeur()) ? true:false;
			} else {
				return false;
			}
		}

		/**
		{@inheritDoc}
		**/
		public Vector<TExprIdentificateur> ListeDesNomsLibres () { return null; }

		/**
		* {@inheritDoc}
		* @return cette expression (sans remplacement).
		**/
		public TElementB Remplacer(TExprIdentificateur _nom, TExpression _valeur) { return this.Dupliquer(); }

		/**
		{@inheritDoc}
		**/
		public void Afficher(Writer out) throws IOException, FileNotFoundException {
			if (Valeur)
				out.write("TRUE");
			else
				out.write("FALSE");
		}

		/**
		{@inheritDoc}
		**/
		public Noeud ConstruireNoeud() {

			Noeud noeud = new Noeud();

			// TRUE and FALSE are the only two names produced. They match the text written by
			// Afficher.
			if (Valeur)
				noeud.setNodeName("Boolean", "TRUE");
			else if (!Valeur)
				noeud.setNodeName("Boolean", "FALSE");

			return noeud;
		}
}
