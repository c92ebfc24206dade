package bob.expression;

import bob.elementB.TElementB;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * <b>{@link bob.expression.TExprEntierLitt TExprEntierLitt}</b> représente une expression B constituée d'un entier littéral.
 *
 * Voici sa traduction :
 *
 <pre>
 * TExpression ::= TExprEntierLitt.
 *
	* TExprEntierLitt ::= [&quot;+&quot;|&quot;-&quot;] chiffre { chiffre }.
 *</pre>
 *
 * Liste des <b>opérateurs</b> ou <b>constructions</b> B <i>utilisés</i> par cette classe :
 *
 * <ul>
 * <li>De base un entier positif si signe + si signe -.</li>
 * </ul>
 *
 * La grammaire complète de cette représentation du B est précisée dans le
 * <b>fichier BNF</b> fourni au début de la documentation.
 *
 */
public class TExprEntierLitt extends TExpression {
	/**
	 * The value has int range. The default constructor leaves it at 0.
	 */
	private int Valeur;

	/**
		* Constructeur par défaut.
		*/
		public TExprEntierLitt() {
		}

		/**
		* Constructeur d'un entier littéral.
		*
		* @param _valeur : valeur de l'{@link #TExprEntierLitt(int) entier}.
		*/
		public TExprEntierLitt(int _valeur) {
			Valeur = _valeur;
		}

		/**
		{@inheritDoc}
		**/
		public TElementB Dupliquer() {
			return new TExprEntierLitt(Valeur);
		}

		/**
		* 	Retourne l'entier contenu par l'élément.
		*
		*	@return <code>int</code> contenu par l'élément..
		*/
		public int DonnerValeur() {
			return Valeur;
		}

		/**
		{@inheritDoc}
		**/
		public boolean EstSyntaxEgal(TExpression _expr) {
			if (_expr instanceof TExprEntierLitt) {
				// Only another integer literal with the same value is equal. For example, 2 and
				// 1+1 differ syntactically.
				return (Valeur == ((TExprEntierLitt)_expr).DonnerValeur()) ? true:false;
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
			// A negative value prints with its minus sign. For example, -3 prints as "-3", and
			// positive values print with no "+".
			out.write(String.valueOf(Valeur));
		}

		/**
		{@inheritDoc}
		**/
		public Noeud ConstruireNoeud() {
			Noeud noeud = new Noeud();
			// The node holds the decimal text of the value, the same text that Afficher writes.
			noeud.setNodeName("Integer", Integer.toString(Valeur));
			return noeud;
		}
}
