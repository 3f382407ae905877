package com.belravel.model;

/**
 * One saved test result: correct answers, questions and the day it was taken ("yyyy-MM-dd").
 */
public class Tested {
    private int correct;
    private int total;
    private String date;

    public Tested(int correct, int total, String date) {
        this.correct = correct;
        this.total = total;
        this.date = date;
    }

    public int getCorrect() {
        return correct;
    }

    public int getTotal() {
        return total;
    }

    public String getDate() {
        return date;
    }
}
