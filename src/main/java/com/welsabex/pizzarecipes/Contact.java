package com.welsabex.pizzarecipes;

/** One favourite recipe: its id and the eight texts that a recipe screen stores with it. */
public class Contact
{
	int id;
	String name;
	String image;
	String duration;
	String ingredients;
	String directions;
	String servings;
	String calories;
	String nutrition;

	public Contact(int id, String name, String image, String duration, String ingredients, String directions, String servings, String calories, String nutrition)
	{
		this.id = id;
		this.name = name;
		this.image = image;
		this.duration = duration;
		this.ingredients = ingredients;
		this.directions = directions;
		this.servings = servings;
		this.calories = calories;
		this.nutrition = nutrition;
	}
}
